/*
 * Allocates PhRun arrays of a requested length, as an IntFunction for array-sizing calls such as
 * Stream.toArray.
 */
package j.a.c.e.c.phonetic;

import java.util.function.IntFunction;

import org.apache.poi.hssf.record.common.ExtRst;
import org.apache.poi.hssf.record.common.PhRun;

public final class PhRunArrayFactory implements IntFunction<PhRun[]> {

    public final static PhRunArrayFactory INSTANCE = new PhRunArrayFactory();

    @Override
    public final PhRun[] apply(final int size) {
        // Slots start null, and a negative size throws NegativeArraySizeException.
        return new PhRun[size];
    }
}
