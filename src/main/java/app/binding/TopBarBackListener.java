/*
 * Closes the hosting activity when the operation-record top bar's back control is clicked,
 * reaching that activity through the listener registered on the bar.
 */
package app.binding;

import android.app.Activity;
import android.view.View;

import com.melratro.mouldmonitor.operationrecordpage.widget.OperationRecordTopBar;

import app.operationrecord.listener.TopBarListener;

public class TopBarBackListener implements View.OnClickListener {

    public final OperationRecordTopBar topBar;

    public TopBarBackListener(OperationRecordTopBar topBar)
    {
        this.topBar=topBar;
    }

    @Override
    public void onClick(View v) {
        OperationRecordTopBar.OnButtonClickListener listener = topBar.onButtonClickListener;
        // Nothing happens while no button listener is registered; a registered one must be a
        // TopBarListener, or the cast throws ClassCastException.
        if(listener!=null) {
            Activity activity = ((TopBarListener) listener).activity;
            activity.finish();
        }
    }
}
