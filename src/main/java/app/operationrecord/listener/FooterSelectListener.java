/*
 * Holds the activity so that DateAdapter's footer retry, after a cast, can call loadRecords with
 * the activity's selected index.
 */
package app.operationrecord.listener;

import com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity;
import com.melratro.mouldmonitor.operationrecordpage.widget.DateSelectRecycleView;

public class FooterSelectListener implements DateSelectRecycleView.OnRetryClickListener {
    public final OperationRecordActivity activity;
    public FooterSelectListener(OperationRecordActivity activity) { this.activity = activity; }


}
