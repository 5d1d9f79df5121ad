/*
 * Loads one machine's history record off the UI thread and turns it into chart series and row
 * values. The run method fetches JSON through the monitor's server API with a retry count of 3. It
 * pads or truncates each array to a fixed number of points. It then posts everything to the UI
 * thread, which updates the row and, only if that row is still selected, the four charts. On any
 * exception the row's state may be reverted, and the selected row's charts are cleared with a
 * loading-error text.
 */
package app.datastatistic.callbacks;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import app.camera.model.SmartMonitor;
import app.datastatistic.model.DeviceRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChartDataLoader implements Runnable {
    public final DataStatisticActivity activity;
    public final SmartMonitor client;
    public final String userCode;
    public final DeviceRecord item;
    public final int position;
    /**
     * This is the row's state before the refresh task changed it. The failure path uses it to
     * decide whether to set state 3 or leave the row as it is.
     */
    public final int previousStatus;

    public ChartDataLoader(DataStatisticActivity act, SmartMonitor client, String userName, DeviceRecord item, int index, int previousStatus) {
        this.activity = act;
        this.client = client;
        this.userCode = userName;
        this.item = item;
        this.position = index;
        this.previousStatus = previousStatus;
    }

    @Override
    public void run() {
        try {
            // Any network or JSON error, including a missing key, jumps to the catch block, so
            // nothing from this pass reaches the row or charts.
            JSONObject jsonObj = this.client.serverApi.getHistoryRecordRetry(3, userCode);
            long mils1 = System.currentTimeMillis();
            // Both label lists come from one timestamp, so the 24 hour labels and the 7 date
            // labels describe the same moment.
            List<String> hourLabels = activity.buildHourLabels(mils1, 24);
            List<String> weekLabels = activity.buildDateLabels(mils1, 7);

            int totalCnt = jsonObj.getInt("cur_all");
            int badCnt = jsonObj.getInt("cur_ng");
            // This is float division, so a zero cur_all gives NaN or Infinity rather than an
            // exception. For example, 3 bad out of 120 gives 0.025.
            float percent = (float) badCnt * 1f / totalCnt;
            String LastOperate = jsonObj.getString("last_operate");

            JSONArray dayCntAll = jsonObj.getJSONArray("day_all");
            List<BarEntry> dayListAll = new ArrayList<>();
            for (int i = 0; i < dayCntAll.length(); i++) {
                // The hourly series always has exactly 24 points: extra values are dropped and
                // missing ones become zero. For example, 20 values give x 0 to 19 from the data
                // and 20 to 23 at zero.
                if (i >= 24) break;
                dayListAll.add(new BarEntry(i, dayCntAll.getInt(i)));
            }
            if (dayListAll.size() < 24) {
                for (int i = dayListAll.size(); i < 24; i++) {
                    dayListAll.add(new BarEntry(i, 0));
                }
            }

            JSONArray dayCntNg = jsonObj.getJSONArray("day_ng");
            List<BarEntry> dayListNg = new ArrayList<>();
            for (int i = 0; i < dayCntNg.length(); i++) {
                if (i >= 24) break;
                dayListNg.add(new BarEntry(i, dayCntNg.getInt(i)));
            }
            if (dayListNg.size() < 24) {
                for (int i = dayListNg.size(); i < 24; i++) {
                    dayListNg.add(new BarEntry(i, 0));
                }
            }

            JSONArray runtimeList = jsonObj.getJSONArray("runtime");
            List<BarEntry> runtimeEntryList = new ArrayList<>();
            for (int i = 0; i < runtimeList.length(); i++) {
                // The run-time series and the stop-time series are fixed at 7 points in the same
                // way, matching the 7 date labels.
                if (i >= 7) break;
                runtimeEntryList.add(new BarEntry(i, runtimeList.getInt(i)));
            }
            if (runtimeEntryList.size() < 7) {
                for (int i = runtimeEntryList.size(); i < 7; i++) {
                    runtimeEntryList.add(new BarEntry(i, 0));
                }
            }

            JSONArray stoptimeList = jsonObj.getJSONArray("stoptime");
            List<BarEntry> stoptimeEntryList = new ArrayList<>();
            for (int i = 0; i < stoptimeList.length(); i++) {
                if (i >= 7) break;
                stoptimeEntryList.add(new BarEntry(i, stoptimeList.getInt(i)));
            }
            if (stoptimeEntryList.size() < 7) {
                for (int i = stoptimeEntryList.size(); i < 7; i++) {
                    stoptimeEntryList.add(new BarEntry(i, 0));
                }
            }

            JSONArray weekCntAll = jsonObj.getJSONArray("week_all");
            // The weekly counts use plain Entry objects because they feed the line chart's
            // setChartData. They are again fixed at 7 points.
            List<Entry> weekListAll = new ArrayList<>();
            for (int i = 0; i < weekCntAll.length(); i++) {
                if (i >= 7) break;
                weekListAll.add(new Entry(i, weekCntAll.getInt(i)));
            }
            if (weekListAll.size() < 7) {
                for (int i = weekListAll.size(); i < 7; i++) {
                    weekListAll.add(new Entry(i, 0));
                }
            }

            JSONArray weekCntNg = jsonObj.getJSONArray("week_ng");
            List<Entry> weekListNg = new ArrayList<>();
            for (int i = 0; i < weekCntNg.length(); i++) {
                if (i >= 7) break;
                weekListNg.add(new Entry(i, weekCntNg.getInt(i)));
            }
            if (weekListNg.size() < 7) {
                for (int i = weekListNg.size(); i < 7; i++) {
                    weekListNg.add(new Entry(i, 0));
                }
            }

            // The pie has two slices taken from the mon fields: first mon_all minus mon_ng, then
            // mon_ng. For example, 100 and 7 give slices of 93 and 7.
            int weekTotal = jsonObj.getInt("mon_all");
            int weekNg = jsonObj.getInt("mon_ng");
            List<PieEntry> pieEntries = new ArrayList<>();
            pieEntries.add(new PieEntry(weekTotal - weekNg, activity.getResources().getString(R.string.tv_parameter_02_chart_04_data_statistic_page)));
            pieEntries.add(new PieEntry(weekNg, activity.getResources().getString(R.string.tv_parameter_01_chart_04_data_statistic_page)));

            // All row and view changes are posted to the UI thread, using the values computed
            // above as captured locals.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    item.state = 4;
                    item.detectNumber = totalCnt;
                    item.ngNumber = badCnt;
                    item.setNgPercent(percent);
                    item.lastOperation = LastOperate;
                    activity.adapter.notifyItemChanged(position);

                    // Selection is checked when the posted runnable runs. If another row was
                    // picked while the request was out, only this row is updated and the charts
                    // are left unchanged.
                    if (position == activity.selectedIndex) {
                        activity.barChart.setChartData(dayListAll, dayListNg, hourLabels);
                        activity.barChartNew.showBarData(runtimeEntryList, stoptimeEntryList, weekLabels);
                        activity.lineChart.setChartData(weekListAll, weekListNg, weekLabels);
                        activity.pieChart.setData(pieEntries);
                    }
                }
            });
        } catch (Exception e) {
            // The stack trace is printed and the failure is then shown in the UI rather than
            // rethrown.
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only rows that started at 0 or 3, which the refresh task moved to 2 before
                    // loading, are set to 3. A row that already held state 4 keeps its earlier
                    // figures.
                    if (previousStatus == 3 || previousStatus == 0) {
                        item.state = 3;
                        activity.adapter.notifyItemChanged(position);
                    }

                    // Each of the selected row's four charts is cleared and given the
                    // loading-error text.
                    if (position == activity.selectedIndex) {
                        activity.barChart.clearChart();
                        activity.barChart.setNoDataText(activity.getString(R.string.tv_message_NO_DATA_TEXT_LOADING_ERROR_data_statistic_page));

                        activity.barChartNew.clearChart();
                        activity.barChartNew.setNoDataText(activity.getString(R.string.tv_message_NO_DATA_TEXT_LOADING_ERROR_data_statistic_page));

                        activity.lineChart.clearChart();
                        activity.lineChart.setNoDataText(activity.getString(R.string.tv_message_NO_DATA_TEXT_LOADING_ERROR_data_statistic_page));

                        activity.pieChart.clearChart();
                        activity.pieChart.setNoDataText(activity.getString(R.string.tv_message_NO_DATA_TEXT_LOADING_ERROR_data_statistic_page));
                    }
                }
            });
        }
    }

}
