/*
 * Acts as the log list adapter's delete handler and keeps the owning DebugLogActivity.
 */
package com.melratro.mouldmonitor.debuglogpage;

import app.debuglog.ui.LogListAdapter;

/**
 * 日志列表项点击监听
 */
public class LogClickListener implements LogListAdapter.DeleteHandler {
    public final DebugLogActivity activity;

    public LogClickListener(DebugLogActivity activity) {
        this.activity = activity;
    }
}
