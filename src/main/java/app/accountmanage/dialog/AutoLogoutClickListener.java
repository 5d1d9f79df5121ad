/*
 * Handles the confirm click of the auto-logout dialog. It hides the keyboard and validates the
 * typed minutes. Only when the text parses as a number does it dismiss the dialog, store the value
 * as a float under "auto_logout_time" in the default shared preferences and show a success toast.
 */
package app.accountmanage.dialog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

import app.support.ToastUtil;

import androidx.appcompat.app.AlertDialog;

public class AutoLogoutClickListener implements View.OnClickListener {
    public final AccountManageActivity activity;
    public final AlertDialog dialog;
    public final EditText editText;
    public final TextView hintView;

    public AutoLogoutClickListener(AccountManageActivity activity, 
                                 AlertDialog dialog,
                                 EditText editText, 
                                 TextView hintView) {
        this.activity = activity;
        this.dialog = dialog;
        this.editText = editText;
        this.hintView = hintView;
    }

    @Override
    public void onClick(View v) {
        AccountManageActivity.hideKeyboard(activity, dialog);

        String value = editText.getText().toString();
        // Empty input keeps the dialog open and shows the minute hint instead of saving.
        if (value.length() == 0) {
            hintView.setText(activity.getString(R.string.tv_minute_hint_auto_logout_dialog));
            return;
        }

        float minutes;
        try {
            // Any text Float.parseFloat accepts is stored unchanged, for example "2.5" becomes
            // 2.5f; no range check is made here.
            minutes = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            hintView.setText(activity.getString(R.string.tv_minute_hint_auto_logout_dialog));
            return;
        }

        // Close dialog before saving
        dialog.dismiss();

        // Save
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // apply() writes asynchronously, so the toast can appear before the value reaches disk.
        prefs.edit().putFloat("auto_logout_time", minutes).apply();
        ToastUtil.showToast(activity, 
            activity.getString(R.string.tv_message_Successful_setting_info_ToastUtil));
    }
}
