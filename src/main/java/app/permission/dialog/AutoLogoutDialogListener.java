/*
 * Opens the auto-logout dialog when the top bar is tapped. The activity is reached through the
 * bar's TopBarListener. The stored timeout is read from default shared preferences, and an
 * AlertDialog is built around a custom layout. Editing, confirming and cancelling are handed to
 * four helper listeners that get the activity, the dialog, the minute field or the hint.
 */
package app.permission.dialog;

import android.content.SharedPreferences;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;
import com.melratro.mouldmonitor.accountmanagepage.widget.AccountManageTopBar;

import app.accountmanage.dialog.AutoLogoutClickListener;
import app.accountmanage.dialog.AutoLogoutEditorListener;
import app.accountmanage.dialog.DismissDialogClickListener;
import app.accountmanage.dialog.MaxValueTextWatcher;
import app.accountmanage.dialog.ResetBusyFlagJob;
import app.accountmanage.dialog.TopBarListener;

import androidx.appcompat.app.AlertDialog;

public class AutoLogoutDialogListener implements View.OnClickListener
{
	public final AccountManageTopBar topBar;

	public AutoLogoutDialogListener(AccountManageTopBar topBar)
	{
		this.topBar = topBar;
	}

	@Override
	public void onClick(View v)
	{
		// With no listener on the top bar nothing happens; a listener of another type would fail
		// the cast below.
		if (topBar.buttonClickListener != null)
		{
			AccountManageActivity activity = ((TopBarListener) topBar.buttonClickListener).activity;
			// A tap while loaded is true is ignored. The flag is set first, and a ResetBusyFlagJob
			// for the activity is posted on the top bar one second later.
			if (!activity.loaded)
			{
				activity.loaded = true;
				activity.topBar.postDelayed(new ResetBusyFlagJob(activity), 1000L);
				View container = LayoutInflater.from(activity).inflate(R.layout.dialog_auto_logout, null);
				EditText minute = container.findViewById(R.id.et_minute);
				minute.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				TextView hint = container.findViewById(R.id.tv_minute_hint);
				Button confirm = container.findViewById(R.id.btn_confirm);
				Button cancel = container.findViewById(R.id.btn_cancel);
				SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
				float value;
				// the stored value may be an int or a float
				try
				{
					// A missing key reads as 0 and shows as 0.0.
					value = preferences.getInt("auto_logout_time", 0);
				}
				catch (ClassCastException ex)
				{
					value = preferences.getFloat("auto_logout_time", 0);
				}
				// One decimal place: a stored int 5 shows as 5.0.
				minute.setText(String.format("%.1f", value));
				AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Prompt_Dialog).create();
				// The activity's system UI flags are copied onto the dialog's decor before show,
				// so opening the dialog keeps the activity's system bar state.
				int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
				dialog.getWindow().getDecorView().setSystemUiVisibility(visibility);
				dialog.show();
				// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its content has no text editor, and
				// the custom layout is only set on the next line. Clearing the flag lets the soft
				// keyboard open for the minute field.
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog.getDelegate().setContentView(container);
				// Back and outside touches do not close it; closing is left to the confirm, editor
				// and cancel handlers.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				// A size of 280 by 185 pt is converted to pixels and applied after show, replacing
				// the theme's window size.
				final int width = AdaptScreenUtils.pt2Px(280);
				final int height = AdaptScreenUtils.pt2Px(185);
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				params.width = width;
				params.height = height;
				dialog.getWindow().setAttributes(params);
				minute.addTextChangedListener(new MaxValueTextWatcher(activity, hint));
				minute.setOnEditorActionListener(new AutoLogoutEditorListener(activity, dialog, minute, hint));
				confirm.setOnClickListener(new AutoLogoutClickListener(activity, dialog, minute, hint));
				cancel.setOnClickListener(new DismissDialogClickListener(activity, dialog));
			}
		}
	}
}
