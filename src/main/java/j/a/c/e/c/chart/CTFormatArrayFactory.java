/*
 * Allocates ChartTitleFormatRecord.CTFormat arrays of a requested length, as an IntFunction suited
 * to array-sizing calls such as Stream.toArray.
 */
package j.a.c.e.c.chart;

import java.util.function.IntFunction;

import org.apache.poi.hssf.record.chart.ChartTitleFormatRecord;

public final class CTFormatArrayFactory implements IntFunction<ChartTitleFormatRecord.CTFormat[]> {

    public final static CTFormatArrayFactory INSTANCE = new CTFormatArrayFactory();

    public CTFormatArrayFactory() { super(); }

    @Override
    public final ChartTitleFormatRecord.CTFormat[] apply(final int size) {
        // Every slot starts null, and a negative size throws NegativeArraySizeException.
        return new ChartTitleFormatRecord.CTFormat[size];
    }
}
