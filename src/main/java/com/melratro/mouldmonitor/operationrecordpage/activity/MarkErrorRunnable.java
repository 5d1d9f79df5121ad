/*
 * UI-thread step after a failed fetch: unless the activity is finishing, it sets footer state 3,
 * gives the adapter a RetryListener built from itself, and refreshes the list.
 */
package com.melratro.mouldmonitor.operationrecordpage.activity;

import app.operationrecord.adapter.RecordAdapter;

public class MarkErrorRunnable implements Runnable {
    public final LoadRecordsTask task;
    public MarkErrorRunnable(LoadRecordsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.isFinishing()) return;
        RecordAdapter recordAdapter = task.adapter;
        recordAdapter.footerState = 3;
        recordAdapter.listener = new RetryListener(this);
        recordAdapter.notifyDataSetChanged();
    }
}
