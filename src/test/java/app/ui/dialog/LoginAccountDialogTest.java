package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.arrange.db.UserDb;
import com.blankj.utilcode.util.Utils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginAccountDialogTest {

    @Test
    public void adminWithWrongPasswordIsRefusedThenDefaultPasswordLogsIn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        Utils.init(activity.getApplication());
        UserDb.instance = null;
        activity.userDatabase = UserDb.getInstance(activity);
        activity.userDatabase.readDb = activity.userDatabase.getReadableDatabase();
        activity.userDatabase.writeDb = activity.userDatabase.getWritableDatabase();
        activity.topBar = new MainPageTopBar(activity, null);
        activity.leftBar = new MainPageLeftBar(activity, null);

        activity.showLoginDialog("login", 0);
        LoginAccountDialog dialog = (LoginAccountDialog) ShadowDialog.getLatestDialog();
        assertEquals("admin", dialog.accountInput.getText().toString());

        dialog.passwordInput.setText("wrong");
        dialog.confirmButton.performClick();
        assertNull(MyApplication.instance.user);
        assertEquals(activity.getString(R.string.tv_password_hint_password_error_login_dialog),
                dialog.passwordHintView.getText().toString());

        dialog.passwordInput.setText("1003");
        dialog.confirmButton.performClick();
        assertEquals("admin", MyApplication.instance.user.account);
    }
}
