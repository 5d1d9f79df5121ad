package com.melratro.mouldmonitor.accountmanagepage.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import app.arrange.db.UserDb;

import com.melratro.moldmonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void newAccountNamedAdminIsRefusedAndAnotherIsSaved() {
        UserDb.instance = null;
        UserDb db = UserDb.getInstance(RuntimeEnvironment.getApplication());
        db.writeDb = db.getWritableDatabase();
        db.readDb = db.getReadableDatabase();
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class).setup().get();

        activity.findViewById(R.id.btn_new_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.et_account, "admin");
        type(dialog, R.id.et_name, "Op");
        type(dialog, R.id.et_password, "pw");
        type(dialog, R.id.et_confirm_password, "pw");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.tv_account_hint_illegal_re_enter_new_account_dialog),
                ((TextView) dialog.findViewById(R.id.tv_account_hint)).getText().toString());
        assertEquals(0, db.queryAll().size());

        type(dialog, R.id.et_account, "op1");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, db.queryAll().size());
        assertEquals("op1", db.queryAll().get(0).account);
        assertEquals(1, activity.adapter.getItemCount());
    }
}
