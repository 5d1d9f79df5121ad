/*
 * Fetches one machine's history statistics on a background executor thread and turns the JSON
 * reply into chart series and summary numbers. Each hourly or daily array is cut or zero-padded to
 * a fixed length, so the charts always get 24 hourly or 7 daily points. On success it posts an
 * ApplyResultTask, and on any exception a ShowErrorTask, both through runOnUiThread, because the
 * record, adapter and charts are changed on the UI thread.
 */
package com.melratro.mouldmonitor.datastatisticpage.activity;

import com.melratro.moldmonitor.R;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import app.camera.model.SmartMonitor;
import app.datastatistic.model.DeviceRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataLoadTask implements Runnable {
    public final DataStatisticActivity activity;
    public final SmartMonitor session;
    public final String account;
    public final DeviceRecord record;
    /**
     * Index into the activity's parallel items and machines lists; the result tasks compare it
     * with selectedIndex.
     */
    public final int position;

    public DataLoadTask(DataStatisticActivity activity, SmartMonitor session, String account, DeviceRecord record, int position) {
        this.activity = activity;
        this.session = session;
        this.account = account;
        this.record = record;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            // Any exception from here on, such as an org.json JSONException for a missing key,
            // lands in the catch block and marks the row as failed.
            JSONObject statistics = session.serverApi.getHistoryRecordRetry(3, account);
            // One timestamp feeds both label builders, so the hour axis and the date axis agree on
            // the current time.
            long unixTimeStamp = System.currentTimeMillis();
            List hourLabels = activity.buildHourLabels(unixTimeStamp, 24);
            List dateLabels = activity.buildDateLabels(unixTimeStamp, 7);
            int detectNumber = statistics.getInt("cur_all");
            int ngNumber = statistics.getInt("cur_ng");
            // Float division, so a cur_all of 0 gives NaN (if cur_ng is also 0) or Infinity
            // instead of throwing; for example 5 NG out of 200 detected gives 0.025.
            float ngPercent = ngNumber * 1f / detectNumber;
            String lastOperation = statistics.getString("last_operate");
            // 开始封装从底层获取到的数据
            // 当天检测数据
            JSONArray _dayall = statistics.getJSONArray("day_all");
            ArrayList<BarEntry> dayall = new ArrayList<>();
            // Values past index 23 are dropped and missing ones are padded with 0 below, so x
            // always runs 0..23; a 20-value day_all keeps x 0..19 from the data and adds zeros at
            // 20..23.
            for (int j = 0; j < _dayall.length(); j++) {
                if (j < 24) {
                    BarEntry entry = new BarEntry(j, _dayall.getInt(j));
                    dayall.add(entry);
                }
            }
            if (dayall.size() < 24) {
                for (int j = dayall.size(); j < 24; j++) {
                    BarEntry entry = new BarEntry(j, 0f);
                    dayall.add(entry);
                }
            }
            // 当天NG数据
            JSONArray _daily = statistics.getJSONArray("day_ng");
            ArrayList<BarEntry> daily = new ArrayList<>();
            for (int j = 0; j < _daily.length(); j++) {
                if (j < 24) {
                    BarEntry entry = new BarEntry(j, _daily.getInt(j));
                    daily.add(entry);
                }
            }
            if (daily.size() < 24) {
                for (int j = daily.size(); j < 24; j++) {
                    BarEntry entry = new BarEntry(j, 0f);
                    daily.add(entry);
                }
            }
            // 当周运行时间数据
            JSONArray _runTime = statistics.getJSONArray("runtime");
            ArrayList<BarEntry> runTime = new ArrayList<>();
            // The weekly series follow the same cut-and-pad rule with 7 slots, matching the 7
            // labels from buildDateLabels.
            for (int j = 0; j < _runTime.length(); j++) {
                if (j < 7) {
                    BarEntry entry = new BarEntry(j, _runTime.getInt(j));
                    runTime.add(entry);
                }
            }
            if (runTime.size() < 7) {
                for (int j = runTime.size(); j < 7; j++) {
                    BarEntry entry = new BarEntry(j, 0f);
                    runTime.add(entry);
                }
            }
            // 当周停机时间数据
            JSONArray _stopTime = statistics.getJSONArray("stoptime");
            ArrayList<BarEntry> stopTime = new ArrayList<>();
            for (int j = 0; j < _stopTime.length(); j++) {
                if (j < 7) {
                    BarEntry entry = new BarEntry(j, _stopTime.getInt(j));
                    stopTime.add(entry);
                }
            }
            if (stopTime.size() < 7) {
                for (int j = stopTime.size(); j < 7; j++) {
                    BarEntry entry = new BarEntry(j, 0f);
                    stopTime.add(entry);
                }
            }
            // 当周检测数据
            JSONArray _weekall = statistics.getJSONArray("week_all");
            // The line chart series use Entry rather than BarEntry but keep the same 7-slot rule.
            ArrayList<Entry> weekall = new ArrayList<>();
            for (int j = 0; j < _weekall.length(); j++) {
                if (j < 7) {
                    Entry entry = new Entry(j, _weekall.getInt(j));
                    weekall.add(entry);
                }
            }
            if (weekall.size() < 7) {
                for (int j = weekall.size(); j < 7; j++) {
                    Entry entry = new Entry(j, 0f);
                    weekall.add(entry);
                }
            }

            // 当周NG数据
            JSONArray _weekng = statistics.getJSONArray("week_ng");
            ArrayList<Entry> weekng = new ArrayList<>();
            for (int j = 0; j < _weekng.length(); j++) {
                if (j < 7) {
                    Entry entry = new Entry(j, _weekng.getInt(j));
                    weekng.add(entry);
                }
            }
            if (weekng.size() < 7) {
                for (int j = weekng.size(); j < 7; j++) {
                    Entry entry = new Entry(j, 0f);
                    weekng.add(entry);
                }
            }
            // 当月检测数据和NG数据
            int monthAll = statistics.getInt("mon_all");
            int monthNg = statistics.getInt("mon_ng");
            // 饼状图数据
            ArrayList<PieEntry> pieEntries = new ArrayList<>();
            // The first slice is the month's non-NG count (mon_all minus mon_ng) and the second
            // the NG count; both labels come through the activity's overridden getResources, so
            // they use the screen-adapted Resources.
            pieEntries.add(new PieEntry(monthAll - monthNg, activity.getResources().getString(R.string.tv_parameter_02_chart_04_data_statistic_page)));
            pieEntries.add(new PieEntry(monthNg, activity.getResources().getString(R.string.tv_parameter_01_chart_04_data_statistic_page)));

            // 数据处理好之后将结果显示到ui上
            activity.runOnUiThread(new ApplyResultTask(this, detectNumber, ngNumber, ngPercent, lastOperation,
                    dayall, daily, hourLabels, runTime, stopTime, dateLabels, weekall, weekng, pieEntries));
        } catch (Exception e) {
            // The trace is only printed; the user sees the failure through ShowErrorTask, which
            // sets state 3 so the row can be loaded again.
            e.printStackTrace();
            activity.runOnUiThread(new ShowErrorTask(this));
        }
    }
}
