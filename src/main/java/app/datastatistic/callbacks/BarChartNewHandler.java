/*
 * Implements the new bar chart view's listener interface and keeps the statistics activity passed
 * at construction in a final field for its callbacks.
 */
package app.datastatistic.callbacks;

import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;
import com.melratro.mouldmonitor.datastatisticpage.widget.BarChartNewView;

public class BarChartNewHandler implements BarChartNewView.OnButtonClickListener {
    public final DataStatisticActivity activity;

    public BarChartNewHandler(DataStatisticActivity act) {
        this.activity = act;
    }

}
