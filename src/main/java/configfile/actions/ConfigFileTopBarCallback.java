/*
 * Holds the config page activity so that the top bar's click listeners can reach it by casting the
 * bar's listener to this type.
 */
package configfile.actions;

import com.melratro.mouldmonitor.configfilepage.activity.ConfigFileActivity;
import com.melratro.mouldmonitor.configfilepage.widget.ConfigFileTopBar;

public class ConfigFileTopBarCallback implements ConfigFileTopBar.ButtonClickListener {
    public final ConfigFileActivity activity;

    public ConfigFileTopBarCallback(ConfigFileActivity activity) {
        this.activity = activity;
    }
}
