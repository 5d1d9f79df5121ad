/*
 * Implements the pie chart view's listener interface and keeps the statistics activity passed at
 * construction in a final field for its callbacks.
 */
package app.datastatistic.callbacks;

import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;
import com.melratro.mouldmonitor.datastatisticpage.widget.PieChartView;

public class PieChartHandler implements PieChartView.OnButtonClickListener {
    public final DataStatisticActivity activity;

    public PieChartHandler(DataStatisticActivity act) {
        this.activity = act;
    }

}
