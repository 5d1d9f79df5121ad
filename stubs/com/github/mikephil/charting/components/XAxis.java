// Stand-in for MPAndroidChart (not served by any registry here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    public XAxisPosition position = XAxisPosition.TOP;
    public boolean centerAxisLabels;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public void setCenterAxisLabels(boolean center) { centerAxisLabels = center; }
}
