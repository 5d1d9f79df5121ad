/*
 * Inflates the top bar layout into this FrameLayout, keeps references to its close icon and title
 * text, and gives the close icon a back handler built around this bar. That handler can read the
 * listener stored by setOnButtonClickListener, so a listener set after construction is still the
 * one it sees. setTitle writes directly into the inflated title view.
 */
package com.melratro.mouldmonitor.operationrecordpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratro.moldmonitor.R;

import app.binding.TopBarBackListener;

public class OperationRecordTopBar extends FrameLayout {

    public Context context;
    public OnButtonClickListener onButtonClickListener;

    public ImageView closeButton;
    public TextView titleView;

    public OperationRecordTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated without a parent, so its size comes from the addView call below,
        // which makes it fill this frame.
        View view = LayoutInflater.from(context).inflate(
                R.layout.bar_operation_record_top, null
        );
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        closeButton = view.findViewById(R.id.iv_cancel_button);
        titleView = view.findViewById(R.id.tv_title);

        closeButton.setOnClickListener(new TopBarBackListener(this));
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public interface OnButtonClickListener {
    }
}
