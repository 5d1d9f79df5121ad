// Stand-in for MPAndroidChart (not served by any registry here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    public float entryLabelTextSize;
    public int entryLabelColor;
    public boolean drawHoleEnabled = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntryLabelTextSize(float size) { entryLabelTextSize = size; }
    public void setEntryLabelColor(int color) { entryLabelColor = color; }
    public void setDrawHoleEnabled(boolean enabled) { drawHoleEnabled = enabled; }
}
