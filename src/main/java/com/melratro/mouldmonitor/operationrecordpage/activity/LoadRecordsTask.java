/*
 * Loads the first page of operation records for one monitor and date on a background thread and
 * hands the results to the UI thread. Each entry of the reply is an array whose first three
 * strings become a Triple row in the list the adapter shows. After the rows, it posts
 * MarkEndRunnable or MarkHasMoreRunnable depending on page size, and any failure posts
 * MarkErrorRunnable; each of these sets the adapter's footer state.
 */
package com.melratro.mouldmonitor.operationrecordpage.activity;

import app.model.Triple;
import app.operationrecord.adapter.RecordAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadRecordsTask implements Runnable {
    public final OperationRecordActivity activity;
    public final int index;
    public final String date;
    public final String account;
    public final List records;
    public final RecordAdapter adapter;

    public LoadRecordsTask(OperationRecordActivity activity, int index, String date, String account, List adapter, RecordAdapter recordAdapter) {
        this.activity = activity;
        this.index = index;
        this.date = date;
        this.account = account;
        this.records = adapter;
        this.adapter = recordAdapter;
    }


    @Override
    public void run() {
        JSONArray jSONArray;
        try {
            jSONArray = activity.monitors.get(index).serverApi.postRecordRetry(new JSONObject().put("date", date).put("start", 0).put("finish", 30),3,account);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONArray jSONArray2 = jSONArray.getJSONArray(i);
                Triple record = new Triple(jSONArray2.getString(0), jSONArray2.getString(1), jSONArray2.getString(2));
                // The adapter reads the list on the UI thread, so rows are added there, ahead of the
                // footer update posted below.
                activity.runOnUiThread(() -> records.add(record));
            }
            // A page shorter than 30 is taken as the last one: 12 rows end the list, while exactly
            // 30 rows leave more to load.
            if (jSONArray.length() < 30) {
                activity.runOnUiThread(new MarkEndRunnable(this));
            } else {
                activity.runOnUiThread(new MarkHasMoreRunnable(this));
            }
        } catch (Exception e) {
            // Rows posted before a failure stay in the list, and the error state is posted after
            // them.
            e.printStackTrace();
            activity.runOnUiThread(new MarkErrorRunnable(this));
        }
    }
}
