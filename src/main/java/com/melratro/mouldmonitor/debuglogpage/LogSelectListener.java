/*
 * Acts as the log list's select handler, holding the owning activity, the adapter, and the same
 * LogFileItem list that setupLogSelector handed to that adapter.
 */
package com.melratro.mouldmonitor.debuglogpage;

import app.debuglog.ui.LogFileItem;
import app.debuglog.ui.LogListAdapter;

import java.util.List;

/**
 * 日志列表项选择监听
 */
public class LogSelectListener implements LogListAdapter.SelectHandler {
    public final DebugLogActivity activity;

    public final List<LogFileItem> items;
    public final LogListAdapter adapter;

    public LogSelectListener(DebugLogActivity activity, List<LogFileItem> items, LogListAdapter adapter) {
        this.activity = activity;
        this.items = items;
        this.adapter = adapter;
    }

}
