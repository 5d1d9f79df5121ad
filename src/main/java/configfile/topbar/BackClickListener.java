/*
 * Closes the config page when the top bar's back button is clicked, reaching the activity through
 * the bar's ConfigFileTopBarCallback listener.
 */
package configfile.topbar;

import android.app.Activity;
import android.view.View;

import com.melratro.mouldmonitor.configfilepage.activity.ConfigFileActivity;
import com.melratro.mouldmonitor.configfilepage.widget.ConfigFileTopBar;

import configfile.actions.ConfigFileTopBarCallback;

public class BackClickListener implements View.OnClickListener {
    public final ConfigFileTopBar topBar;

    public BackClickListener(ConfigFileTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View v) {
        ConfigFileTopBar.ButtonClickListener listener = topBar.listener;
        // With no listener set on the bar, the click does nothing; a listener of any other type
        // would fail the cast below.
        if (listener != null) {
            ConfigFileTopBarCallback callback = (ConfigFileTopBarCallback) listener;
            Activity activity = (Activity) callback.activity;
            int backCode = ConfigFileActivity.initialIndex;
            activity.finish();
        }
    }
}
