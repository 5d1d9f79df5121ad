// Stand-in for MPAndroidChart (not served by any registry here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.utils;

public class Utils {
    /** The number with the given decimals, grouped by thousands when separateThousands is set. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return String.format(separateThousands ? "%,." + digitCount + "f" : "%." + digitCount + "f", number);
    }
}
