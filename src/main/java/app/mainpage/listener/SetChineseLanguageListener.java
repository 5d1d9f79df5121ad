/*
 * Switches the app's stored language to Chinese when clicked: it closes the dialog, writes "zh"
 * under the "language" key of the default shared preferences, and restarts the app through
 * MainActivity.restartApp.
 */
package app.mainpage.listener;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

public class SetChineseLanguageListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public SetChineseLanguageListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor;
        this.dialog.dismiss();
        MyApplication app = MyApplication.instance;
        // Throws a NullPointerException before anything is written if the application instance is
        // not set.
        Objects.requireNonNull(app);
        editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        editor.putString("language", "zh");
        editor.apply();
        MainActivity.restartApp(this.activity);
    }
}
