/*
 * Reacts when the user picks an initial status for output two, writing 0 for break or 1 for close
 * into the owner's machine.params. Selections the user did not press are ignored. Without login or
 * permission, the radio group is reset to the stored value.
 */
package app.systemset.listener;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melratro.moldmonitor.R;

import app.camera.model.Machine;

//输出初始状态

public class OutputStatusCheckListener implements
        RadioGroup.OnCheckedChangeListener {
    public final IOParameterFragment owner;

    public OutputStatusCheckListener(IOParameterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // check() calls made by the revert path leave the button unpressed, so they return here
        // instead of looping.
        if(!((RadioButton)owner.rootView.findViewById(checkedId)).isPressed())
            return;
        if (!IOParameterFragment.checkLoginPermission(owner)) {
            int status = owner.machine.params.output2InitStatus; //0-中断 1-闭合
            // A stored value of 1 checks the close button again. A value other than 0 or 1 leaves
            // the new selection showing.
            if(status == 0)
                owner.outputTwoGroup.check(R.id.rb_output_two_init_status_break);
            else if(status == 1)
                owner.outputTwoGroup.check(R.id.rb_output_two_init_status_close);
            return;
        }
        Machine.DetectParams params = owner.machine.params;
       // Any id other than the two buttons leaves output2InitStatus unchanged.
       if (checkedId == R.id.rb_output_two_init_status_break) {
            params.output2InitStatus = 0;
        } else if (checkedId == R.id.rb_output_two_init_status_close) {
            params.output2InitStatus = 1;
        }
    }
}
