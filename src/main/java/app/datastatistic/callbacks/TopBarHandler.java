/*
 * Implements the statistics top bar's listener interface and keeps the activity passed at
 * construction in a final field for its callbacks.
 */
package app.datastatistic.callbacks;

import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;
import com.melratro.mouldmonitor.datastatisticpage.widget.StatisticPageTopBar;

public class TopBarHandler implements StatisticPageTopBar.OnButtonClickListener {
    public final DataStatisticActivity activity;

    public TopBarHandler(DataStatisticActivity act) {
        this.activity = act;
    }

}
