package app.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import app.arrange.db.UserDb;
import app.camera.model.UserAccount;
import app.mainpage.listener.TopBarListener;
import app.popup.SystemUiPopupWindow;
import com.blankj.utilcode.util.Utils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordDialogTest {

    @Test
    public void accountMenuChangesThePasswordAfterCheckingTheOldOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        Utils.init(activity.getApplication());
        UserDb.instance = null;
        activity.userDatabase = UserDb.getInstance(activity);
        activity.userDatabase.readDb = activity.userDatabase.getReadableDatabase();
        activity.userDatabase.writeDb = activity.userDatabase.getWritableDatabase();
        UserAccount user = new UserAccount();
        user.account = "op1";
        user.password = "old";
        user.name = "op1";
        user.type = 1;
        user.email = "2024/01/01 00:00:00";
        user.parsePermissions(new JSONObject().toString());
        user.parseMachines(new JSONObject().toString());
        activity.userDatabase.insert(user);
        MyApplication.instance.user = user;
        activity.topBar = new MainPageTopBar(activity, null);
        activity.topBar.buttonClickListener = new TopBarListener(activity);
        activity.topBar.styleNormal = new SystemUiPopupWindow(new View(activity));

        new ManageItemClickListener(activity.topBar).onItemClick(2);
        View content = activity.updateDialog.findViewById(R.id.et_origin_password).getRootView();
        ((TextView) content.findViewById(R.id.et_origin_password)).setText("bad");
        ((TextView) content.findViewById(R.id.et_new_password)).setText("new");
        ((TextView) content.findViewById(R.id.et_confirm_password)).setText("new");
        content.findViewById(R.id.btn_confirm).performClick();
        assertEquals("old", activity.userDatabase.queryByAccount("op1").password);

        ((TextView) content.findViewById(R.id.et_origin_password)).setText("old");
        content.findViewById(R.id.btn_confirm).performClick();
        assertEquals("new", activity.userDatabase.queryByAccount("op1").password);
    }
}
