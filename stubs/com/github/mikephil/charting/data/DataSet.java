// Stand-in for MPAndroidChart (not served by any registry here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    public final List<T> entries;
    public final String label;
    public List<Integer> colors = new ArrayList<>();
    public List<GradientColor> gradientColors = new ArrayList<>();
    public float valueTextSize;
    public int valueTextColor;
    public boolean drawValues = true;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public int getEntryCount() { return entries.size(); }

    @Override
    public T getEntryForIndex(int index) { return entries.get(index); }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int... values) {
        colors.clear();
        for (int c : values) colors.add(c);
    }

    public void setGradientColor(int startColor, int endColor) {
        gradientColors.clear();
        gradientColors.add(new GradientColor(startColor, endColor));
    }

    public void setGradientColors(List<GradientColor> gradients) { gradientColors = gradients; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public void setDrawValues(boolean draw) { drawValues = draw; }
}
