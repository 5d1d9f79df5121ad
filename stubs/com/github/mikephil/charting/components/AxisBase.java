// Stand-in for MPAndroidChart (not served by any registry here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public float axisMinimum, axisMaximum;
    public int textColor, gridColor, labelCount;
    public float textSize, gridLineWidth;
    public boolean drawGridLines = true, gridDashed, forceLabels;
    public ValueFormatter valueFormatter;

    public void setAxisMinimum(float min) { axisMinimum = min; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setTextColor(int color) { textColor = color; }
    public void setTextSize(float size) { textSize = size; }
    public void setDrawGridLines(boolean draw) { drawGridLines = draw; }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { gridDashed = true; }
    public void setGridColor(int color) { gridColor = color; }
    public void setGridLineWidth(float width) { gridLineWidth = width; }
    public void setLabelCount(int count, boolean force) { labelCount = count; forceLabels = force; }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
}
