package app.mainpage.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

/**
 * The type Location settings click listener.
 */
public class LocationSettingsClickListener implements DialogInterface.OnClickListener {// 设置位置的按钮点击的监听事件

    private final MainActivity activity;

    /**
     * Instantiates a new Location settings click listener.
     *
     * @param activity the activity
     */
    public LocationSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
