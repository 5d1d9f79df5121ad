/*
 * Reselects the page's current machine when the bar chart is clicked, reaching the activity
 * through the chart's button listener, which must be a BarChartHandler. Nothing happens if the
 * chart has no listener or the activity has no machines.
 */
package app.datastatistic.chart;

import android.view.View;

import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;
import com.melratro.mouldmonitor.datastatisticpage.widget.BarChartView;

import app.datastatistic.callbacks.BarChartHandler;

public class BarChartClickListener implements View.OnClickListener{
    public final BarChartView chart;

    public BarChartClickListener(BarChartView chart){
        this.chart = chart;
    }

    @Override
    public void onClick(View v){
        BarChartView.OnButtonClickListener listener = chart.onButtonClickListener;
        if(listener != null){
            BarChartHandler handler = (BarChartHandler) listener;

            final DataStatisticActivity activity = handler.activity;

            if(activity.machines.size() != 0){
                activity.selectMachine(activity.selectedIndex);
            }
        }
    }
}
