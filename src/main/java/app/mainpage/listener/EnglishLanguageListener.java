/*
 * Handles the language dialog's click: it stores "en" as the language preference and restarts the
 * app.
 */
package app.mainpage.listener;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import androidx.appcompat.app.AlertDialog;

public class EnglishLanguageListener implements View.OnClickListener{

    public final AlertDialog dialog;
    public final MainActivity activity;

    public EnglishLanguageListener(MainActivity activity, AlertDialog dialog) {
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // apply() writes the value asynchronously; restartApp runs straight after it, and the
        // dialog is dismissed before either step.
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
        SharedPreferences.Editor editor=pref.edit();
        editor.putString("language", "en");
        editor.apply();
        // 重启程序
        MainActivity.restartApp(activity);
    }
}
