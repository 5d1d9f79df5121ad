package app.datastatistic.chart;

import android.view.View;

import com.melratro.mouldmonitor.datastatisticpage.widget.BarChartView;

import app.datastatistic.callbacks.BarChartHandler;

/**
 * 生产数据统计模块 生产结果柱状图 点击监听
 * <ul>
 *     <li> 更新 BarChart 信息 </li>
 * </ul>
 *
 */
public class BarChartToggleListener implements View.OnClickListener{
    public final BarChartView chart;

    /**
     * 构造方法
     * @param chart 生产结果柱状图
     */
    public BarChartToggleListener(BarChartView chart){
        this.chart = chart;
    }

    /**
     * 点击后更新 BarChart 信息
     * @param v view
     */
    @Override
    public void onClick(View v){
        BarChartView.OnButtonClickListener listener = chart.onButtonClickListener;
        if(listener != null){
            // The listener must be a BarChartHandler, or the cast throws.
            BarChartHandler handler = (BarChartHandler) listener;

            // Unlike the reselect listeners, this does not check the machine list. It only updates
            // the activity's bar chart summary.
            handler.activity.barChart.updateSummary(true);
        }
    }
}
