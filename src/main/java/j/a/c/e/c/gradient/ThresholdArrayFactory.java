/*
 * Allocates Threshold arrays of a requested length, as an IntFunction suited to array-sizing calls
 * such as Stream.toArray, through one shared INSTANCE.
 */
package j.a.c.e.c.gradient;

import java.util.function.IntFunction;

import org.apache.poi.hssf.record.cf.IconMultiStateFormatting;
import org.apache.poi.hssf.record.cf.Threshold;

public final class ThresholdArrayFactory implements IntFunction<Threshold[]> {

    public final static ThresholdArrayFactory INSTANCE = new ThresholdArrayFactory();

    public ThresholdArrayFactory() { super(); }

    @Override
    public final Threshold[] apply(final int size) {
        // Each slot starts null, and a negative size throws NegativeArraySizeException.
        return new Threshold[size];
    }
}
