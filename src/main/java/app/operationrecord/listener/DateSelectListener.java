/*
 * Holds the activity so that DateAdapter, after a cast, can ask it to reload operation records for
 * a newly tapped date.
 */
package app.operationrecord.listener;

import com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity;
import com.melratro.mouldmonitor.operationrecordpage.widget.DateSelectRecycleView;

public class DateSelectListener implements DateSelectRecycleView.OnDateClickListener {
    public final OperationRecordActivity activity;
    public DateSelectListener(OperationRecordActivity activity) { this.activity = activity; }

}
