package app.ui.dialog;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import app.mainpage.listener.TopBarListener;
import app.popup.SystemUiPopupWindow;
import com.blankj.utilcode.util.Utils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutDialogTest {

    @Test
    public void aboutListsTheChangeLogNewestVersionFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        Utils.init(activity.getApplication());
        activity.topBar = new MainPageTopBar(activity, null);
        activity.topBar.buttonClickListener = new TopBarListener(activity);
        activity.topBar.styleUpdate = new SystemUiPopupWindow(new View(activity));

        new TopBarMenuHandler(activity.topBar).onItemClick(6);
        View root = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips).getRootView();
        String log = ((TextView) root.findViewById(R.id.tv_tips)).getText().toString();
        int newest = log.indexOf("1.6.7.94");
        int oldest = log.indexOf("1.6.7.54");
        assertTrue(newest >= 0 && oldest > newest);
        assertTrue(log.contains(activity.getString(R.string.Version_V1_6_7_94)));
        String title = ((TextView) root.findViewById(R.id.tv_title)).getText().toString();
        assertTrue(title.contains("V1.6.7.82"));
    }
}
