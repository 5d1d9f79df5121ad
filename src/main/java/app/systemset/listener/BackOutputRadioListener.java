/*
 * Keeps backupOutputSub in the machine's detection params in step with a four-option radio group.
 * A user press with permission writes the chosen index. A press without permission checks the
 * group back to the option for the stored value, so the display matches what is saved.
 */
package app.systemset.listener;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melratro.moldmonitor.R;

import app.camera.model.Machine;

public class BackOutputRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final IOParameterFragment page;

    public BackOutputRadioListener(IOParameterFragment inputParameterFragment) {
        this.page = inputParameterFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Changes made through check() are not pressed, so only real taps reach the permission
        // test and the write.
        if (((RadioButton) this.page.rootView.findViewById(checkedId)).isPressed()) {
            if (!IOParameterFragment.checkLoginPermission(this.page)) {
                int current = this.page.machine.params.backupOutputSub;
                // A stored value outside 0 to 3 matches no branch, so the user's new choice stays
                // checked on screen even though nothing is saved.
                if (current == 0) {
                    this.page.backupOutputGroup.check(R.id.rb_back_output_sub_retain);
                } else if (current == 1) {
                    this.page.backupOutputGroup.check(R.id.rb_back_output_sub_close_mold);
                } else if (current == 2) {
                    this.page.backupOutputGroup.check(R.id.rb_back_output_sub_thimble);
                } else if (current == 3) {
                    this.page.backupOutputGroup.check(R.id.rb_back_output_sub_warm);
                }
            } else {
                Machine.DetectParams detectParams = this.page.machine.params;
                // The options map to 0 retain, 1 close mold, 2 thimble and 3 warm; an unknown id
                // leaves backupOutputSub as it was.
                if (checkedId == R.id.rb_back_output_sub_retain) {
                    detectParams.backupOutputSub = 0;
                } else if (checkedId == R.id.rb_back_output_sub_close_mold) {
                    detectParams.backupOutputSub = 1;
                } else if (checkedId == R.id.rb_back_output_sub_thimble) {
                    detectParams.backupOutputSub = 2;
                } else if (checkedId == R.id.rb_back_output_sub_warm) {
                    detectParams.backupOutputSub = 3;
                }
            }
        }
    }

}
