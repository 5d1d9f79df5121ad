/*
 * Carries the operation record activity for the top bar's button click callback; the constructor
 * only stores that reference.
 */
package app.operationrecord.listener;

import com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity;
import com.melratro.mouldmonitor.operationrecordpage.widget.OperationRecordTopBar;

public class TopBarListener implements OperationRecordTopBar.OnButtonClickListener {
    public final OperationRecordActivity activity;
    public TopBarListener(OperationRecordActivity activity) { this.activity = activity; }

}
