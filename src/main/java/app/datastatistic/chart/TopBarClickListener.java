/*
 * On a top bar click, gets the page through the bar's listener, which is cast to TopBarHandler. It
 * cancels the activity's timer and timer task, clears both fields, then finishes the activity.
 */
package app.datastatistic.chart;

import android.view.View;

import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;
import com.melratro.mouldmonitor.datastatisticpage.widget.StatisticPageTopBar;

import app.datastatistic.callbacks.TopBarHandler;

/**
 * 顶栏点击事件：停止定时器并关闭页面
 */
public class TopBarClickListener implements View.OnClickListener{
    public final StatisticPageTopBar bar;

    public TopBarClickListener(StatisticPageTopBar bar){
        this.bar = bar;
    }

    @Override
    public void onClick(View v){
        StatisticPageTopBar.OnButtonClickListener listener = bar.onButtonClickListener;
        if(listener == null){
            return;
        }

        TopBarHandler handler = (TopBarHandler) listener;
        final DataStatisticActivity activity = handler.activity;

        // The timer and task are cancelled before finish so scheduled work stops with the page;
        // nulling the fields lets these checks skip them if the click runs again.
        if(activity.timer != null){
            activity.timer.cancel();
            activity.timer = null;
        }
        if(activity.timerTask != null){
            activity.timerTask.cancel();
            activity.timerTask = null;
        }

        activity.finish();
    }
}
