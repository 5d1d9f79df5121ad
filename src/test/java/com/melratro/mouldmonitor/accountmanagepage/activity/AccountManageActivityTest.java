package com.melratro.mouldmonitor.accountmanagepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.arrange.db.UserDb;
import app.camera.model.UserAccount;
import app.permission.dialog.ChangePermissionDialog;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {
    private UserDb db;
    private AccountManageActivity activity;

    /** user.db as the main page leaves it (admin, the service account) plus operators; then the page. */
    private void open(String... operators) {
        UserDb.instance = null;
        db = UserDb.getInstance(MyApplication.instance);
        db.writeDb = db.getWritableDatabase();
        db.readDb = db.getReadableDatabase();
        add("admin", 0, "{}");
        add("bsyserver", 2, "{}");
        for (String op : operators) add(op, 1, "{\"system\":[\"update_program\",\"edit_machine\"]}");
        activity = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
    }

    private void add(String account, int type, String permissions) {
        UserAccount u = new UserAccount();
        u.account = account;
        u.name = account;
        u.password = "pw";
        u.type = type;
        u.email = "无";
        u.parsePermissions(permissions);
        u.parseMachines("{}");
        db.insert(u);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps a button of the list row at position (after the page's 1-second tap guard). */
    private Dialog tapRow(int position, int button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.accountList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 800);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** A finger tap (the group boxes act on pressed taps only). */
    private static void tap(View box) {
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    @Test
    public void listHidesTheServiceAccountAndCreateRefusesAdminOrAnAccountInUse() {
        open("op1");
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("admin", activity.accounts.get(0).account);
        assertEquals("op1", activity.accounts.get(1).account);

        activity.findViewById(R.id.btn_new_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.et_account, "admin");
        type(dialog, R.id.et_name, "Op");
        type(dialog, R.id.et_password, "pw");
        type(dialog, R.id.et_confirm_password, "pw2");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.tv_account_hint_illegal_re_enter_new_account_dialog),
                text(dialog, R.id.tv_account_hint));
        type(dialog, R.id.et_account, "op1");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.tv_account_hint_exists_re_enter_new_account_dialog),
                text(dialog, R.id.tv_account_hint));
        type(dialog, R.id.et_account, "op2");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.tv_password_hint_password_not_same_change_password_dialog),
                text(dialog, R.id.tv_confirm_password_hint));
        assertNull(db.queryByAccount("op2"));

        type(dialog, R.id.et_confirm_password, "pw");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Op", db.queryByAccount("op2").name);
        assertEquals(3, activity.adapter.getItemCount());

        // the success dialog's "continue adding" opens an empty new-account dialog
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.btn_continue_add_create_success_dialog), text(success, R.id.btn_confirm));
        success.findViewById(R.id.btn_confirm).performClick();
        Dialog next = ShadowDialog.getLatestDialog();
        assertFalse(success.isShowing());
        assertTrue(next.isShowing());
        assertEquals("", text(next, R.id.et_account));
    }

    @Test
    public void editChangesNameAndPassword() {
        open("op1");
        Dialog dialog = tapRow(1, R.id.btn_edit_account);
        assertEquals("pw", text(dialog, R.id.et_origin_password));
        type(dialog, R.id.et_name, "Anna");
        type(dialog, R.id.et_new_password, "55");
        type(dialog, R.id.et_confirm_password, "56");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("pw", db.queryByAccount("op1").password);

        type(dialog, R.id.et_confirm_password, "55");
        dialog.findViewById(R.id.btn_confirm).performClick();
        UserAccount saved = db.queryByAccount("op1");
        assertEquals("Anna", saved.name);
        assertEquals("55", saved.password);
        assertEquals(activity.getString(R.string.tv_message_Edit_successful_info_ToastUtil), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionsCopiedFromAnotherAccountAndChangedAreSavedAndReadBack() {
        open("op1", "op2");
        ChangePermissionDialog dialog = (ChangePermissionDialog) tapRow(1, R.id.btn_change_permission);
        assertTrue(dialog.updateProgram.isChecked() && !dialog.addTemplate.isChecked());
        tap(dialog.updateProgram);
        tap(dialog.editMachine);
        assertFalse(dialog.systemPermission.isChecked()); // the group box follows its children

        // copy from admin (all 16 items), then take the advance group away with its group box
        dialog.copyText.performClick();
        RecyclerView accounts = (RecyclerView) shadowOf(MyApplication.instance).getLatestPopupWindow().getContentView();
        assertEquals(3, accounts.getAdapter().getItemCount());
        accounts.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        accounts.layout(0, 0, 300, 600);
        accounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_account).performClick();
        assertTrue(dialog.ioParameter.isChecked() && dialog.addTemplate.isChecked() && dialog.modifySet.isChecked());
        tap(dialog.advancePermission);
        dialog.findViewById(R.id.btn_confirm).performClick();

        assertEquals("{\"advance\":[],\"operate\":[\"add_template\",\"not_detect_this_mold\",\"re_sample\",\"stop_detect\","
                + "\"delete_template\"],\"set\":[\"system_parameter\",\"system_function\",\"camera_parameter\","
                + "\"camera_function\",\"edit_area\"],\"system\":[\"update_program\",\"edit_machine\"]}",
                db.queryByAccount("op1").getPermissionsJson());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheAccount() {
        open("op1");
        Dialog confirm = tapRow(1, R.id.btn_delete);
        assertEquals("op1", text(confirm, R.id.tv_sub_tips));
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertNull(db.queryByAccount("op1"));
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(activity.getString(R.string.tv_message_deleted_successfully_info_ToastUtil), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoLogoutMinutesAreCappedSavedAndLogAnOperatorOut() {
        open("op1");
        activity.findViewById(R.id.btn_auto_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.et_minute, "2000");
        assertEquals("1440", text(dialog, R.id.et_minute));
        // a lone point is no number: the dialog stays open and asks for minutes
        type(dialog, R.id.et_minute, ".");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(dialog.isShowing());
        type(dialog, R.id.et_minute, "0.5");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(0.5f, PreferenceManager.getDefaultSharedPreferences(activity).getFloat("auto_logout_time", 0), 0f);

        // an operator logs in (the app starts the timer on login and on every touch)
        MyApplication.instance.user = db.queryByAccount("op1");
        MyApplication.instance.startLogoutTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals("op1", MyApplication.instance.user.account);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(MyApplication.instance.user);
        assertEquals(activity.getString(R.string.tv_message_user_logged_out_automatically_info_ToastUtil),
                ShadowToast.getTextOfLatestToast());
    }
}
