/*
 * Scroll listener that loadOperationRecords adds to the record list for one date. It carries the
 * activity, the adapter, the monitor index, the list the adapter shows and the date, all fixed
 * when built.
 */
package com.melratro.mouldmonitor.operationrecordpage.activity;

import app.listener.LoadMoreScrollListener;
import app.operationrecord.adapter.RecordAdapter;

import java.util.List;

public class LoadDateRecordsTask extends LoadMoreScrollListener {
    public final OperationRecordActivity activity;
    public final RecordAdapter adapter;
    public final int index;
    public final List records;
    public final String date;

    public LoadDateRecordsTask(OperationRecordActivity activity, RecordAdapter recordAdapter, int index, List arrayList, String str) {
        this.activity = activity;
        this.adapter = recordAdapter;
        this.index = index;
        this.records = arrayList;
        this.date = str;
    }
}
