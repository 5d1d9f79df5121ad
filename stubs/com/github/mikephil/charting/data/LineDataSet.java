// Stand-in for MPAndroidChart (not served by any registry here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public int circleColor, circleHoleColor, highLightColor, fillColor, fillAlpha;
    public float circleRadius, circleHoleRadius, lineWidth;
    public boolean drawCircleHole, drawFilled;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setCircleColor(int color) { circleColor = color; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setLineWidth(float width) { lineWidth = width; }
    public void setDrawCircleHole(boolean draw) { drawCircleHole = draw; }
    public void setCircleHoleRadius(float radius) { circleHoleRadius = radius; }
    public void setCircleHoleColor(int color) { circleHoleColor = color; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public void setFillColor(int color) { fillColor = color; }
    public void setFillAlpha(int alpha) { fillAlpha = alpha; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
}
