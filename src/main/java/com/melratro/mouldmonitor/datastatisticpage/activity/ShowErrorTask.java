/*
 * Runs on the UI thread after a DataLoadTask fails: it marks the shared record as failed and
 * redraws its row. If that row is still the selected one, it also empties all four charts and
 * shows the loading-error no-data text.
 */
package com.melratro.mouldmonitor.datastatisticpage.activity;

import com.melratro.moldmonitor.R;

public class ShowErrorTask implements Runnable {
    public final DataLoadTask loadTask;

    public ShowErrorTask(DataLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        // 设置数据条目的加载状态为加载失败
        loadTask.record.state = 3;
        // State 3 lets preloadMachine and selectMachine load the row again later; if another
        // machine is selected, its charts are not touched.
        loadTask.activity.adapter.notifyItemChanged(loadTask.position);
        if (loadTask.position == loadTask.activity.selectedIndex) {
            loadTask.activity.barChart.clearChart();
            loadTask.activity.barChart.setNoDataText(loadTask.activity.getString(R.string.tv_message_NO_DATA_TEXT_LOADING_ERROR_data_statistic_page));
            loadTask.activity.barChartNew.clearChart();
            loadTask.activity.barChartNew.setNoDataText(loadTask.activity.getString(R.string.tv_message_NO_DATA_TEXT_LOADING_ERROR_data_statistic_page));
            loadTask.activity.lineChart.clearChart();
            loadTask.activity.lineChart.setNoDataText(loadTask.activity.getString(R.string.tv_message_NO_DATA_TEXT_LOADING_ERROR_data_statistic_page));
            loadTask.activity.pieChart.clearChart();
            loadTask.activity.pieChart.setNoDataText(loadTask.activity.getString(R.string.tv_message_NO_DATA_TEXT_LOADING_ERROR_data_statistic_page));
        }
    }
}
