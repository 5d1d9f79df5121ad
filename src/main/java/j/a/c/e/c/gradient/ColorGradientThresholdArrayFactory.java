/*
 * Allocates ColorGradientThreshold arrays of a requested length, as an IntFunction suited to
 * array-sizing calls such as Stream.toArray, with one shared INSTANCE.
 */
package j.a.c.e.c.gradient;

import java.util.function.IntFunction;

import org.apache.poi.hssf.record.cf.ColorGradientFormatting;
import org.apache.poi.hssf.record.cf.ColorGradientThreshold;

public final class ColorGradientThresholdArrayFactory implements IntFunction<ColorGradientThreshold[]> {

    public final static ColorGradientThresholdArrayFactory INSTANCE = new ColorGradientThresholdArrayFactory();

    public ColorGradientThresholdArrayFactory() { super(); }

    @Override
    public final ColorGradientThreshold[] apply(final int size) {
        // Each slot starts null and must be filled by the caller, and a negative size throws
        // NegativeArraySizeException.
        return new ColorGradientThreshold[size];
    }
}
