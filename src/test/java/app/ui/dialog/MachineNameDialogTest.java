package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.melratro.moldmonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MachineNameDialogTest {
    private String confirmed;

    @Test
    public void confirmRejectsReservedCharactersAndPassesAValidName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.init(activity.getApplication());
        MachineNameDialog dialog = new MachineNameDialog(activity);
        dialog.listener = new MachineNameDialog.MachineNameCallback() {
            public void onConfirm(String name) { confirmed = name; }
            public void onCancel() { }
        };

        dialog.nameInput.setText("line(1)");
        dialog.okView.performClick();
        assertNull(confirmed);
        assertEquals(activity.getString(R.string.tv_message_machine_name_not_include_info_ToastUtil),
                ShadowToast.getTextOfLatestToast());

        dialog.nameInput.setText("line 1");
        dialog.okView.performClick();
        assertEquals("line 1", confirmed);
    }
}
