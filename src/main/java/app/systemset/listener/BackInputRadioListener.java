/*
 * Keeps backupInputSub in the machine's detection params in step with a four-option radio group.
 * The chosen index is written only when the user pressed the button and the login permission check
 * passes. Without permission, the group is checked back to the option that matches the stored
 * value, so the screen shows what is saved again.
 */
package app.systemset.listener;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melratro.moldmonitor.R;

import app.camera.model.Machine;

public class BackInputRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final IOParameterFragment page;

    public BackInputRadioListener(IOParameterFragment inputParameterFragment) {
        this.page = inputParameterFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // isPressed skips changes made by code, such as the check calls below, so those calls do
        // not pass through the permission test a second time.
        if (((RadioButton) this.page.rootView.findViewById(checkedId)).isPressed()) {
            if (!IOParameterFragment.checkLoginPermission(this.page)) {
                int current = this.page.machine.params.backupInputSub;
                // A stored value outside 0 to 3 matches no branch, so the user's new choice stays
                // checked on screen even though nothing is saved.
                if (current == 0) {
                    this.page.backupInputGroup.check(R.id.rb_back_input_sub_retain);
                } else if (current == 1) {
                    this.page.backupInputGroup.check(R.id.rb_back_input_sub_open_mold_end);
                } else if (current == 2) {
                    this.page.backupInputGroup.check(R.id.rb_back_input_sub_safe_door);
                } else if (current == 3) {
                    this.page.backupInputGroup.check(R.id.rb_back_input_sub_thimble_back_end);
                }
            } else {
                Machine.DetectParams detectParams = this.page.machine.params;
                if (checkedId == R.id.rb_back_input_sub_retain) {
                    // The options map to 0 retain, 1 open-mold end, 2 safe door and 3 thimble-back
                    // end; an unknown id leaves the value unchanged.
                    detectParams.backupInputSub = 0;
                } else if (checkedId == R.id.rb_back_input_sub_open_mold_end) {
                    detectParams.backupInputSub = 1;
                } else if (checkedId == R.id.rb_back_input_sub_safe_door) {
                    detectParams.backupInputSub = 2;
                } else if (checkedId == R.id.rb_back_input_sub_thimble_back_end) {
                    detectParams.backupInputSub = 3;
                }
            }
        }
    }
}
