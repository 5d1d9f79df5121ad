/*
 * Shows a failure toast, with its text taken from string resources, on the activity of the
 * ReleaseOccupyTask it wraps; that task posts it when the release request fails or is rejected.
 */
package com.melratro.mouldmonitor.mainpage.activity;

import app.support.ToastUtil;

import com.melratro.moldmonitor.R;

public class ShowFailureToastRunnable implements Runnable {
    public final ReleaseOccupyTask releaseTask;

    public ShowFailureToastRunnable(ReleaseOccupyTask releaseTask) {
        this.releaseTask = releaseTask;
    }

    @Override
    public void run() {
        ToastUtil.showToast(releaseTask.activity,
                releaseTask.activity.getString(R.string.tv_message_Forced_entry_failure_info_ToastUtil));
    }

}
