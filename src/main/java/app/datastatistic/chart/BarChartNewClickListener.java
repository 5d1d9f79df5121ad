/*
 * Handles clicks on the newer bar chart view. It reads the chart's button listener when the click
 * happens, casts it to BarChartNewHandler, and has that handler's activity select again the
 * machine at selectedIndex.
 */
package app.datastatistic.chart;

import android.view.View;

import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;
import com.melratro.mouldmonitor.datastatisticpage.widget.BarChartNewView;

import app.datastatistic.callbacks.BarChartNewHandler;

/**
 * 生产数据统计模块 柱状图 点击事件
 * <ul>
 *     <li> 重新选中当前模具机 </li>
 * </ul>
 *
 */
public class BarChartNewClickListener implements View.OnClickListener{
    public final BarChartNewView chartView;

    /**
     * 构造函数
     * @param chartView 柱状图 view
     */
    public BarChartNewClickListener(BarChartNewView chartView){
        this.chartView = chartView;
    }

    /**
     * 点击事件 有模具机时重新选中当前模具机
     * @param v v
     */
    @Override
    public void onClick(View v){
        BarChartNewView.OnButtonClickListener listener = chartView.onButtonClickListener;
        if(listener != null){
            BarChartNewHandler handler = (BarChartNewHandler) listener;

            final DataStatisticActivity activity = handler.activity;

            // The size check means selectMachine is never called with selectedIndex when the
            // machine list is empty.
            if(activity.machines.size() != 0){
                activity.selectMachine(activity.selectedIndex);
            }
        }
    }
}
