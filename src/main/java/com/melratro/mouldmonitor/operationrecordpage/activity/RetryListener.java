/*
 * Record-click listener that holds the MarkErrorRunnable which installed it, and through that
 * runnable the failed LoadRecordsTask.
 */
package com.melratro.mouldmonitor.operationrecordpage.activity;

import app.operationrecord.adapter.RecordAdapter;

public class RetryListener implements RecordAdapter.RecordClickListener {
    public final MarkErrorRunnable markErrorRunnable;
    public RetryListener(MarkErrorRunnable markErrorRunnable) {
        this.markErrorRunnable = markErrorRunnable;
    }
}
