/*
 * Carries the results that a DataLoadTask parsed on a background thread over to the UI thread,
 * where it runs through runOnUiThread. It copies the summary numbers into the shared DeviceRecord
 * and redraws that row of the machine list. It pushes the chart series into the four charts only
 * if that row is still the selected one.
 */
package com.melratro.mouldmonitor.datastatisticpage.activity;

import java.util.ArrayList;
import java.util.List;

public class ApplyResultTask implements Runnable {
    public final DataLoadTask loadTask;
    public final int detectNumber;
    public final int ngNumber;
    public final float ngPercent;
    public final String lastOperation;
    /**
     * DataLoadTask fills dayAll and dayNg with 24 BarEntry items each, runtime and stoptime with 7
     * BarEntry, weekAll and weekNg with 7 Entry, and pieEntries with 2 PieEntry.
     */
    public final ArrayList dayAll;
    public final ArrayList dayNg;
    public final List hourLabels;
    public final ArrayList runtime;
    public final ArrayList stoptime;
    public final List dateLabels;
    public final ArrayList weekAll;
    public final ArrayList weekNg;
    public final ArrayList pieEntries;

    public ApplyResultTask(DataLoadTask loadTask, int detectNumber, int ngNumber, float ngPercent,
                           String lastOperation, ArrayList dayAll, ArrayList dayNg, List hourLabels,
                           ArrayList runtime, ArrayList stoptime, List dateLabels, ArrayList weekAll,
                           ArrayList weekNg, ArrayList pieEntries) {
        this.loadTask = loadTask;
        this.detectNumber = detectNumber;
        this.ngNumber = ngNumber;
        this.ngPercent = ngPercent;
        this.lastOperation = lastOperation;
        this.dayAll = dayAll;
        this.dayNg = dayNg;
        this.hourLabels = hourLabels;
        this.runtime = runtime;
        this.stoptime = stoptime;
        this.dateLabels = dateLabels;
        this.weekAll = weekAll;
        this.weekNg = weekNg;
        this.pieEntries = pieEntries;
    }

    @Override
    public void run() {
        // 刷新UI
        loadTask.record.state = 4;  // 设置数据条目的加载状态为加载完成
        // The record is the same object held in the activity's items list, so these writes change
        // what the adapter draws at the next bind, which notifyItemChanged below triggers.
        loadTask.record.detectNumber = detectNumber;
        loadTask.record.ngNumber = ngNumber;
        loadTask.record.setNgPercent(ngPercent);
        loadTask.record.lastOperation = lastOperation;
        // The selection check below reads selectedIndex as it is now, so if the user picked
        // another machine during the load, only the row is refreshed and the charts are left to
        // the newer selection.
        loadTask.activity.adapter.notifyItemChanged(loadTask.position);
        // 如果加载完成的是当前所选中机台则将数据显示到图表中
        if (loadTask.position == loadTask.activity.selectedIndex) {
            // 刷新各个图表的数据
            loadTask.activity.barChart.setChartData(dayAll, dayNg, hourLabels);
            // barChartNew and lineChart share the same seven dateLabels, so both weekly charts use
            // the same MM/dd axis.
            loadTask.activity.barChartNew.showBarData(runtime, stoptime, dateLabels);
            loadTask.activity.lineChart.setChartData(weekAll, weekNg, dateLabels);
            loadTask.activity.pieChart.setData(pieEntries);
        }
    }
}
