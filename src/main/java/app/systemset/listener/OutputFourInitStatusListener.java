/*
 * Keeps a machine's output-4 initial status in step with a radio group. A user press on the break
 * button stores 0 and a press on the close button stores 1; without login permission, the group is
 * switched back to the stored value.
 */
package app.systemset.listener;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melratro.moldmonitor.R;

import app.camera.model.Machine;

public class OutputFourInitStatusListener implements RadioGroup.OnCheckedChangeListener {
    public final IOParameterFragment owner;

    public OutputFourInitStatusListener(IOParameterFragment fragment) {
        owner = fragment;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton button = owner.rootView.findViewById(checkedId);
        // Ignores changes that were not made by pressing a button, such as the check() calls
        // below, so restoring the selection does not loop back into the permission check.
        if (!button.isPressed()) {
            return;
        }
        if (!IOParameterFragment.checkLoginPermission(owner)) {
            // No permission: restore the stored selection
            int output4InitStatus = owner.machine.params.output4InitStatus;
            if (output4InitStatus == 0) {
                owner.outputFourGroup.check(R.id.rb_output_four_init_status_break);
            } else if (output4InitStatus == 1) {
                owner.outputFourGroup.check(R.id.rb_output_four_init_status_close);
            }
            return;
        }
        Machine.DetectParams baseParams = owner.machine.params;
        if (checkedId == R.id.rb_output_four_init_status_break) {
            baseParams.output4InitStatus = 0;
        } else if (checkedId == R.id.rb_output_four_init_status_close) {
            baseParams.output4InitStatus = 1;
        }
    }
}
