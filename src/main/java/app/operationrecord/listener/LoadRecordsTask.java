/*
 * Fetches the next page of operation records for the owner task's monitor, appends them to the
 * owner's record list and then sets the owner RecordAdapter's footer. The monitor session is
 * picked by owner.index from the activity's monitors, and the request asks for rows after those
 * already loaded. Every list and adapter change is handed to the activity's UI thread, and the
 * footer updates are skipped once the activity is finishing. Any exception shows a failure toast
 * and hides the footer.
 */
package app.operationrecord.listener;

import android.app.Activity;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.operationrecordpage.activity.LoadDateRecordsTask;

import app.camera.model.SmartMonitor;
import app.model.Triple;
import app.operationrecord.adapter.RecordAdapter;
import app.support.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadRecordsTask implements Runnable {
    public final LoadDateRecordsTask owner;
    public final String date;
    public LoadRecordsTask(LoadDateRecordsTask owner, String date) { this.owner = owner; this.date = date; }

    @Override
    public void run() {
        try {
            // owner.index must be a valid position in monitors; otherwise the lookup throws and
            // the catch block reports a failed load.
            SmartMonitor session = owner.activity.monitors.get(owner.index);
            // 从已加载条数之后开始，每次请求 30 条
            int start = owner.records.size() + 1;
            JSONObject request = new JSONObject();
            request.put("date", owner.date);
            request.put("start", start);
            // With 60 records loaded, start is 61 and finish is 91. The request carries
            // owner.date, while this task's own date goes to postRecordRetry together with 3.
            request.put("finish", start + 30);
            JSONArray rows = session.serverApi.postRecordRetry(request, 3, date);
            for (int i = 0; i < rows.length(); i++) {
                // Each row must be a JSON array with time, user id and info at positions 0, 1 and
                // 2. A shorter or non-array row throws and ends the loop in the catch block, and
                // the rows already posted are still added.
                JSONArray row = rows.getJSONArray(i);
                String time = row.getString(0);
                String userId = row.getString(1);
                String info = row.getString(2);
                Triple record = new Triple(time, userId, info);
                // Added on the UI thread, where the adapter reads the list, ahead of the footer update.
                owner.activity.runOnUiThread(() -> owner.records.add(record));
            }
            if (rows.length() < 30) {
                // 不足一页，表示没有更多记录
                owner.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the footer update when the activity is finishing, so a closing
                        // screen's adapter is not redrawn.
                        if (owner.activity.isFinishing()) {
                            return;
                        }
                        RecordAdapter adapter = owner.adapter;
                        // State 2 makes RecordAdapter show its tips_02 text without a retry tap.
                        adapter.footerState = 2;
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                owner.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (owner.activity.isFinishing()) {
                            return;
                        }
                        RecordAdapter adapter = owner.adapter;
                        // A full page, 30 rows or more, hides the footer with state 1.
                        adapter.footerState = 1;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (owner.activity.isFinishing()) {
                        return;
                    }
                    Activity activity = owner.activity;
                    ToastUtil.show(activity, activity.getString(R.string.tv_message_load_failed_info_ToastUtil));
                    RecordAdapter adapter = owner.adapter;
                    // After the toast, the footer is set to 1, which hides it in RecordAdapter.
                    adapter.footerState = 1;
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
