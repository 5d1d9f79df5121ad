/*
 * Top bar for the statistics page: inflates a layout holding a cancel icon and a title, hands
 * cancel clicks to a separate listener object that receives this bar, and lets callers set the
 * title text.
 */
package com.melratro.mouldmonitor.datastatisticpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratro.moldmonitor.R;

import app.datastatistic.chart.TopBarClickListener;

public class StatisticPageTopBar extends FrameLayout {

    public Context context;
    public OnButtonClickListener onButtonClickListener;
    public ImageView cancelButton;
    public TextView titleView;

    public StatisticPageTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.bar_statistic_page_top, null);
        // -1 is LayoutParams.MATCH_PARENT, so the inflated layout fills this bar.
        addView(view, -1, -1);
        cancelButton = view.findViewById(R.id.iv_cancel_button);
        titleView = view.findViewById(R.id.tv_title);
        cancelButton.setOnClickListener(new TopBarClickListener(this));
    }


    /**
     * Only stores the listener in the public field, which the click listener object can read
     * through the bar it was given.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }


    public interface OnButtonClickListener {

    }
}
