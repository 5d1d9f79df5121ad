/*
 * Opens OperationRecordActivity from AdvanceFunctionFragment once the login and permission check
 * passes. The fragment's isExporting flag acts as the lock: a click sets it, and ResetRunningFlag
 * clears it 2000 ms later, so clicks in between are ignored.
 */
package app.systemset.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity;

import java.util.Objects;

// 打开操作记录页面，2 秒内防止重复点击
public class RecordButtonListener implements View.OnClickListener {

    public final AdvanceFunctionFragment mAdvanceFunctionFragment;

    public RecordButtonListener(AdvanceFunctionFragment fragment) {
        this.mAdvanceFunctionFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // checkLoginAndPermission runs on every click, even during the lockout, because it is
        // tested before isExporting.
        if (!this.mAdvanceFunctionFragment.checkLoginAndPermission() || this.mAdvanceFunctionFragment.isExporting) {
            return;
        }
        this.mAdvanceFunctionFragment.isExporting = true;    // 设运行中标志
        Activity activity = this.mAdvanceFunctionFragment.activityRef.get();
        // Throws NullPointerException if the host activity has already been collected.
        Objects.requireNonNull(activity);
        Intent intent = new Intent();
        intent.setClass(activity, OperationRecordActivity.class);
        activity.startActivity(intent);
        // The reset is posted to the main looper, the thread that click handlers run on, so
        // isExporting is read and written on one thread.
        new Handler(Looper.getMainLooper())
                .postDelayed(new ResetRunningFlag(this.mAdvanceFunctionFragment), 2000L);
    }
}
