/*
 * Custom top bar for the account management page: the constructor inflates bar_account_manage_top
 * into this FrameLayout, looks up the cancel image and two buttons, and gives each a click
 * listener that is constructed with this bar. A page hands in its callback through
 * setOnButtonClickListener, which only stores it in the public field; the ButtonClickListener
 * interface declares no methods.
 */
package com.melratro.mouldmonitor.accountmanagepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melratro.moldmonitor.R;

import app.permission.dialog.AutoLogoutDialogListener;
import app.permission.dialog.AutoLogoutStartListener;
import app.permission.dialog.CloseClickListener;

public class AccountManageTopBar extends FrameLayout {

    public Button autoLogoutButton;

    public Context context;
    public ButtonClickListener buttonClickListener;
    public ImageView cancelButton;
    public Button newAccountButton;

    public AccountManageTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with a null parent drops the layout root's own layout params, so addView
        // supplies match_parent for both sizes.
        View view = LayoutInflater.from(context).inflate(R.layout.bar_account_manage_top,null);
        this.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        cancelButton = view.findViewById(R.id.iv_cancel_button);
        newAccountButton = view.findViewById(R.id.btn_new_account);
        autoLogoutButton = view.findViewById(R.id.btn_auto_logout);

        cancelButton.setOnClickListener(new CloseClickListener(this));
        newAccountButton.setOnClickListener(new AutoLogoutStartListener(this));
        autoLogoutButton.setOnClickListener(new AutoLogoutDialogListener(this));
    }

    public void setOnButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public interface ButtonClickListener {
    }
}
