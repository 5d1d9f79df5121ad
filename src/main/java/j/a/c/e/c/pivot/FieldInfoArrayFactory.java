/*
 * Allocates PageItemRecord.FieldInfo arrays of a requested length, as an IntFunction for
 * array-sizing calls such as Stream.toArray.
 */
package j.a.c.e.c.pivot;

import java.util.function.IntFunction;

import org.apache.poi.hssf.record.pivottable.PageItemRecord;

public final class FieldInfoArrayFactory implements IntFunction<PageItemRecord.FieldInfo[]> {

    public final static FieldInfoArrayFactory INSTANCE = new FieldInfoArrayFactory();

    @Override
    public final PageItemRecord.FieldInfo[] apply(final int size) {
        // Slots start null, and a negative size throws NegativeArraySizeException.
        return new PageItemRecord.FieldInfo[size];
    }
}
