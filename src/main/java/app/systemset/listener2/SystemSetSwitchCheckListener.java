/*
 * Reacts to every check change of a SystemSetSwitch. It first sets infoView's selected state and
 * its open or close text, including for programmatic changes. When listenUserChanges is true, it
 * then verifies permission: a refusal flips the switch back, and an accepted change is forwarded
 * to checkedFromUserListener.
 */
package app.systemset.listener2;

import android.widget.CompoundButton;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSwitch;

public class SystemSetSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final SystemSetSwitch switchView;

    public SystemSetSwitchCheckListener(SystemSetSwitch switchView) {
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 根据开关状态设置文本显示
        this.switchView.infoView.setSelected(isChecked);
        String tvInfo = this.switchView.getContext().getString(isChecked ? R.string.tv_checked_open : R.string.tv_checked_close);
        this.switchView.infoView.setText(tvInfo);

        // When listenUserChanges is false, the change only updates the text.
        if (!this.switchView.listenUserChanges) {
            return;
        }

        if (null != this.switchView.verifyPermissionListener && !this.switchView.verifyPermissionListener.verify()){
            // Flipping back triggers this method again with the opposite value, which restores the
            // matching text.
            this.switchView.setChecked(!isChecked);
            return;
        }

        if (this.switchView.checkedFromUserListener != null) {
            this.switchView.checkedFromUserListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
