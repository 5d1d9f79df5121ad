/*
 * Allocates ExtendedColor arrays of a requested length, as an IntFunction suited to array-sizing
 * calls such as Stream.toArray.
 */
package j.a.c.e.c.gradient;

import java.util.function.IntFunction;

import org.apache.poi.hssf.record.cf.ColorGradientFormatting;
import org.apache.poi.hssf.record.common.ExtendedColor;

public final class ExtendedColorArrayFactory implements IntFunction<ExtendedColor[]> {

    public final static ExtendedColorArrayFactory INSTANCE = new ExtendedColorArrayFactory();

    public ExtendedColorArrayFactory() { super(); }

    @Override
    public final ExtendedColor[] apply(final int size) {
        // Each slot starts null, and a negative size throws NegativeArraySizeException.
        return new ExtendedColor[size];
    }
}
