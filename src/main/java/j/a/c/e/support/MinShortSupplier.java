/*
 * Supplies the boxed Short.MIN_VALUE, -32768, on every call, through one shared INSTANCE.
 */
package j.a.c.e.support;

import java.util.function.Supplier;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;

public final class MinShortSupplier implements Supplier<Short> {

    public final static MinShortSupplier INSTANCE = new MinShortSupplier();

    public MinShortSupplier() { super(); }

    @Override
    public final Short get() {
        // The cast keeps the literal a short, the smallest value that type can hold.
        return (short) -32768;
    }
}
