/*
 * Allocates ChartFRTInfoRecord.CFRTID arrays of a requested length, as an IntFunction suited to
 * array-sizing calls such as Stream.toArray.
 */
package j.a.c.e.c.chart;

import java.util.function.IntFunction;

import org.apache.poi.hssf.record.chart.ChartFRTInfoRecord;

public final class CFRTIDArrayFactory implements IntFunction<ChartFRTInfoRecord.CFRTID[]> {

    public final static CFRTIDArrayFactory INSTANCE = new CFRTIDArrayFactory();

    public CFRTIDArrayFactory() { super(); }

    @Override
    public final ChartFRTInfoRecord.CFRTID[] apply(final int size) {
        // Every slot starts null, and a negative size throws NegativeArraySizeException.
        return new ChartFRTInfoRecord.CFRTID[size];
    }
}
