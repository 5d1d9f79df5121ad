/*
 * Implements the line chart view's listener interface and keeps the statistics activity passed at
 * construction in a final field for its callbacks.
 */
package app.datastatistic.callbacks;

import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;
import com.melratro.mouldmonitor.datastatisticpage.widget.LineChartView;

public class LineChartHandler implements LineChartView.OnButtonClickListener {
    public final DataStatisticActivity activity;

    public LineChartHandler(DataStatisticActivity act) {
        this.activity = act;
    }

}
