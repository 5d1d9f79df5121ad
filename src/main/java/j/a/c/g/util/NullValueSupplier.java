/*
 * Supplier of Object that returns null from every get(), with one shared INSTANCE for reuse.
 */
package j.a.c.g.util;

import java.util.function.Supplier;

public final class NullValueSupplier implements Supplier<Object> {

    public final static NullValueSupplier INSTANCE = new NullValueSupplier();

    public NullValueSupplier() { super(); }

    @Override
    public final Object get() {
        return null;
    }
}
