/*
 * Handles clicks on the line chart view. It reads the chart's button listener at click time and
 * casts it to LineChartHandler. If the activity has any machines, it has that handler's activity
 * select again the machine at selectedIndex.
 */
package app.datastatistic.chart;

import android.view.View;

import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;
import com.melratro.mouldmonitor.datastatisticpage.widget.LineChartView;

import app.datastatistic.callbacks.LineChartHandler;

/**
 * 生产数据统计模块 生产结果折线图 点击事件
 * <ul>
 *     <li> 重新选中当前模具机 </li>
 * </ul>
 *
 */
public class LineChartClickListener implements View.OnClickListener{
    public final LineChartView chart;

    /**
     * 构造函数
     * @param chart 生产结果折线图 view
     */
    public LineChartClickListener(LineChartView chart){
        this.chart = chart;
    }

    /**
     * 点击事件 有模具机时重新选中当前模具机
     * @param v view
     */
    @Override
    public void onClick(View v){
        LineChartView.OnButtonClickListener listener = chart.onButtonClickListener;
        if(listener != null){
            LineChartHandler handler = (LineChartHandler) listener;

            final DataStatisticActivity activity = handler.activity;

            // With no machines, the click is ignored instead of selecting an index that does not
            // exist.
            if(activity.machines.size() != 0){
                activity.selectMachine(activity.selectedIndex);
            }
        }
    }
}
