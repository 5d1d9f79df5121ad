/*
 * Supplies a fixed long size, boxed to a Long on each get(), as a Log4j Supplier for deferred
 * values.
 */
package j.a.c.f.fake;

import org.apache.logging.log4j.util.Supplier;


public final class FakeEntrySizeSupplier implements Supplier<Object> {

    public final long size;

    public FakeEntrySizeSupplier(long size) {
        super();
        this.size = size;
    }

    @Override
    public final Object get() {
        return this.size;
    }
}
