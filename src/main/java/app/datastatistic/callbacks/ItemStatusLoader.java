/*
 * Fetches one machine's history record on a background thread and updates only that row's counts,
 * NG ratio and last operation, never the charts. Both results and failures are dropped when the
 * row is the selected one at the time the posted runnable runs.
 */
package app.datastatistic.callbacks;

import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;

import app.camera.model.SmartMonitor;
import app.datastatistic.model.DeviceRecord;

import org.json.JSONObject;

public class ItemStatusLoader implements Runnable {
    public final DataStatisticActivity activity;
    public final SmartMonitor client;
    public final String userCode;
    public final int position;
    public final DeviceRecord item;

    public ItemStatusLoader(DataStatisticActivity act, SmartMonitor client, String userName, int index, DeviceRecord item) {
        this.activity = act;
        this.client = client;
        this.userCode = userName;
        this.position = index;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObj = this.client.serverApi.getHistoryRecordRetry(3, userCode);
            int totalCnt = jsonObj.getInt("cur_all");
            int badCnt = jsonObj.getInt("cur_ng");
            // This is float division: 0 out of 0 gives NaN, and a nonzero count over 0 gives
            // Infinity rather than an exception.
            float percent = (float) badCnt * 1f / totalCnt;
            String LastOperate = jsonObj.getString("last_operate");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The selected row is left alone here. ChartDataLoader updates that row along
                    // with the charts.
                    if (activity.selectedIndex == position) return;

                    item.state = 4;
                    item.detectNumber = totalCnt;
                    item.ngNumber = badCnt;
                    item.setNgPercent(percent);
                    item.lastOperation = LastOperate;
                    activity.adapter.notifyItemChanged(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.selectedIndex == position) return;
                    // Any failure marks the row with state 3, whatever its previous state was.
                    item.state = 3;
                    activity.adapter.notifyItemChanged(position);
                }
            });
        }
    }

}
