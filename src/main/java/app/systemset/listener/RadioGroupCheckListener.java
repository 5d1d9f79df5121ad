/*
 * Handles user changes to the output-three initial-status radio group, writing 0 for break and 1
 * for close into the machine's detect parameters. Without login permission, the group is reset to
 * the stored value instead.
 */
package app.systemset.listener;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melratro.moldmonitor.R;

import app.camera.model.Machine;

/**
 * 输出三初始状态RadioGroup的选中监听器
 */
public class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final IOParameterFragment page;

    public RadioGroupCheckListener(IOParameterFragment page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) page.rootView.findViewById(checkedId);
        // Only user presses are handled. The check() calls below also fire this listener, and
        // skipping those calls prevents loops.
        if (!radioButton.isPressed()) {
            return;
        }
        if (!IOParameterFragment.checkLoginPermission(page)) {
            // 无权限时恢复原来的选中状态
            int init = page.machine.params.output3InitStatus;
            // A stored value other than 0 or 1 leaves the selection as it is.
            if (init == 0) {
                page.outputThreeGroup.check(R.id.rb_output_three_init_status_break);
            } else if (init == 1) {
                page.outputThreeGroup.check(R.id.rb_output_three_init_status_close);
            }
            return;
        }
        Machine.DetectParams detectParams = page.machine.params;
        if (checkedId == R.id.rb_output_three_init_status_break) {
            detectParams.output3InitStatus = 0;
        } else if (checkedId == R.id.rb_output_three_init_status_close) {
            detectParams.output3InitStatus = 1;
        }
    }
}
