package com.melratro.mouldmonitor.mainpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.time.Duration;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.arrange.db.UserDb;

/** The account jobs of the top bar, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainPageAccountTest {
    private final MainPageDriver page = new MainPageDriver();

    @After
    public void stop() {
        page.stop();
    }

    private void loginAdmin(String password) {
        page.activity.topBar.accountView.performClick();
        page.type(R.id.et_password, password);
        page.click(R.id.btn_confirm);
    }

    @Test
    public void adminLogsInWithItsPasswordAndIsRefusedAWrongOne() {
        MainActivity a = page.start();
        loginAdmin("1234");
        assertNull(MyApplication.instance.user);
        assertEquals(a.getString(R.string.tv_password_hint_password_error_login_dialog),
                page.text(R.id.tv_password_hint));

        page.type(R.id.et_password, "1003");
        page.click(R.id.btn_confirm);
        assertEquals("admin", MyApplication.instance.user.account);
        assertFalse(page.dialog().isShowing());
        assertEquals(a.getString(R.string.tv_admin_login_user), a.topBar.accountView.getText().toString());
        assertEquals(a.getString(R.string.tv_message_Login_successful_info_ToastUtil), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchUserOffersTheOperatorLoginAndLogoutClearsTheUser() {
        MainActivity a = page.start();
        loginAdmin("1003");

        page.account(R.string.tv_switch_user_mainpage_topbar);
        assertEquals(a.getString(R.string.tv_title_switch_user_login_dialog), page.text(R.id.tv_title));
        page.type(R.id.et_user_account, "bsyserver");
        page.type(R.id.et_password, "bsyserver");
        page.click(R.id.btn_confirm);
        assertEquals("bsyserver", MyApplication.instance.user.account);
        assertEquals(a.getString(R.string.tv_developer_login_user), a.topBar.accountView.getText().toString());

        page.account(R.string.tv_logout_mainpage_topbar);
        page.click(R.id.btn_confirm);
        assertNull(MyApplication.instance.user);
        assertEquals(a.getString(R.string.tv_un_logged_login_user), a.topBar.accountView.getText().toString());
        assertEquals(a.getString(R.string.tv_message_Log_out_successfully_info_ToastUtil), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordChecksTheOldOneAndStoresTheNewOne() {
        MainActivity a = page.start();
        loginAdmin("1003");

        page.account(R.string.tv_change_password_mainpage_topbar);
        page.type(R.id.et_origin_password, "9999");
        page.type(R.id.et_new_password, "2024");
        page.type(R.id.et_confirm_password, "2024");
        page.click(R.id.btn_confirm);
        assertEquals(a.getString(R.string.tv_password_hint_origin_password_error_change_password_dialog),
                page.text(R.id.tv_origin_password_hint));

        page.type(R.id.et_origin_password, "1003");
        page.click(R.id.btn_confirm);
        assertEquals(a.getString(R.string.tv_message_Password_changed_successfully_info_ToastUtil), ShadowToast.getTextOfLatestToast());
        assertEquals("2024", UserDb.getInstance(a).queryByAccount("admin").password);
    }

    private static void touch(MainActivity a, int action) {
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void startLogsTheLastUserBackInsideTheAutoLogoutTimeWhichThenLogsOut() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("last_login_account", "admin").putFloat("auto_logout_time", 1f)
                .putLong("exit_app_time", System.currentTimeMillis() - 30_000).commit();
        MainActivity a = page.start();
        assertEquals("admin", MyApplication.instance.user.account);
        assertEquals(a.getString(R.string.tv_admin_login_user), a.topBar.accountView.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        touch(a, MotionEvent.ACTION_DOWN);
        touch(a, MotionEvent.ACTION_UP); // a touch starts the minute again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals("admin", MyApplication.instance.user.account);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertNull(MyApplication.instance.user);
        assertEquals(a.getString(R.string.tv_un_logged_login_user), a.topBar.accountView.getText().toString());
        assertEquals(a.getString(R.string.tv_message_user_logged_out_automatically_info_ToastUtil),
                ShadowToast.getTextOfLatestToast());
    }
}
