/*
 * Raw-typed Supplier that returns null on every get(), so it can stand in for any Supplier type.
 */
package j.a.c.g.util;

import java.util.function.Supplier;

public final class NullSupplier implements Supplier {

    public final static NullSupplier INSTANCE = new NullSupplier();

    public NullSupplier() { super(); }

    @Override
    public final Object get() {
        return null;
    }
}
