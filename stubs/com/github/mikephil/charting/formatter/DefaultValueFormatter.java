// Stand-in for MPAndroidChart (not served by any registry here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.formatter;

public class DefaultValueFormatter extends ValueFormatter {
    public final int digits;

    public DefaultValueFormatter(int digits) { this.digits = digits; }

    @Override
    public String getFormattedValue(float value) { return String.format("%." + digits + "f", value); }
}
