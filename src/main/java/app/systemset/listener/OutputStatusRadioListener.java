/*
 * Reacts to user choices in the output-one initial status radio group. Without login permission it
 * re-checks the button that matches the stored output1InitStatus. Otherwise it stores 0 for the
 * break option or 1 for the close option in the machine's detect params.
 */
package app.systemset.listener;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melratro.moldmonitor.R;

import app.camera.model.Machine;

public class OutputStatusRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final IOParameterFragment presenter;

    public OutputStatusRadioListener(IOParameterFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton checked = presenter.rootView.findViewById(checkedId);
        // Only user presses get past here. The check() calls below fire this listener again with
        // an unpressed button and return at this point, which prevents a loop.
        if (!checked.isPressed()) {
            return;
        }
        // Without permission, restore the selection from the stored value
        if (!IOParameterFragment.checkLoginPermission(presenter)) {
            int initOutput1Status = presenter.machine.params.output1InitStatus;
            // A stored value other than 0 or 1 leaves the user's choice shown on screen.
            if (initOutput1Status == 0) {
                presenter.outputOneGroup.check(R.id.rb_output_one_init_status_break);
            } else if (initOutput1Status == 1) {
                presenter.outputOneGroup.check(R.id.rb_output_one_init_status_close);
            }
            return;
        }
        Machine.DetectParams ioParams = presenter.machine.params;
        if (checkedId == R.id.rb_output_one_init_status_break) {
            ioParams.output1InitStatus = 0;
        } else if (checkedId == R.id.rb_output_one_init_status_close){
            ioParams.output1InitStatus = 1;
        }
    }
}
