/*
 * On click, compares the activity's systemParamSet.params with systemParamsData by their JSON
 * text. Equal text finishes the activity without saving. Any difference, or an exception while
 * building either JSON, falls through to saveSettings.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemConfigTopBar;

import org.json.JSONObject;

import systemset.listener.TopBarListener;

public class SystemConfigSaveClickListener implements View.OnClickListener {
    public final SystemConfigTopBar topBar;

    public SystemConfigSaveClickListener(SystemConfigTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        if (topBar.normalModeListener != null) {
            SystemSetActivity activity = ((TopBarListener) topBar.normalModeListener).activity;
            try {
                JSONObject data1 = activity.systemParamSet.params.toJson();
                JSONObject data2 = activity.systemParamsData.toJson();
                // The strings are compared, so both objects must serialise identically for the
                // activity to exit without saving.
                if (data1.toString().equals(data2.toString())) {
                    System.out.println("参数相同，直接退出了Activity");
                    activity.finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("保存参数时发生了错误");
            }
            activity.saveSettings();
        }
    }
}
