/*
 * Top bar for the config file page: the constructor inflates bar_config_file_top into this
 * FrameLayout, finds the back icon, title text and save Layer, and attaches back and save
 * listeners that are each constructed with this bar. setTitle writes the title text, and
 * setOnButtonClickListener only stores the page's callback in the public field;
 * ButtonClickListener declares no methods.
 */
package com.melratro.mouldmonitor.configfilepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;

import com.melratro.moldmonitor.R;

import configfile.topbar.BackClickListener;
import configfile.topbar.SaveClickListener;

public class ConfigFileTopBar extends FrameLayout {
    public ConfigFileTopBar.ButtonClickListener listener;
    public ImageView cancelButton;
    public Layer saveButton;
    public TextView titleView;
    public Context context;

    public ConfigFileTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With a null parent, addView rather than the layout root decides the size: match_parent
        // both ways.
        View view = LayoutInflater.from(context).inflate(R.layout.bar_config_file_top,null);
        this.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        cancelButton = view.findViewById(R.id.iv_cancel_button);
        titleView = view.findViewById(R.id.tv_title);
        saveButton = view.findViewById(R.id.ly_save_button);

        cancelButton.setOnClickListener(new BackClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    public void setOnButtonClickListener(ConfigFileTopBar.ButtonClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public interface ButtonClickListener {
    }
}
