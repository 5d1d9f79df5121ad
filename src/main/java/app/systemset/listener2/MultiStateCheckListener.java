/*
 * Turns each user toggle of a MultiStateSwitch's Switch into a step to the next state, wrapping
 * around at the end. It then writes that state into the matching IoSwitch of the
 * IoFunctionFragment's configuration. Changes made while fromUser is false, as inside
 * refreshViews, are ignored, so redrawing the switch does not advance the state again.
 */
package app.systemset.listener2;

import android.util.Log;
import android.widget.CompoundButton;

import app.camera.model.Machine.IoSwitch;
import app.systemset.listener.IoFunctionFragment;
import app.systemset.listener.ItemClickCallback;

// 多状态开关状态改变监听器
public class MultiStateCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MultiStateSwitch multiStateSwitch;

    public MultiStateCheckListener(MultiStateSwitch multiStateSwitch) {
        this.multiStateSwitch = multiStateSwitch;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 当Switch状态发生变化时，触发状态改变
        Log.i("SystemSetMultiStateSwitch", "onCheckedChanged: isChecked=" + isChecked + ", mIsFromUser=" + multiStateSwitch.fromUser);

        if (multiStateSwitch.fromUser) {

            if (multiStateSwitch.permissionVerifier != null && !multiStateSwitch.permissionVerifier.verify()) {
                // setState redraws the unchanged state, which turns the Switch back; it runs with
                // fromUser false, so this handler does not step again.
                multiStateSwitch.setState(multiStateSwitch.state); // 恢复原状态
                return;
            }

            // Example with stateCount 3: states go 0, 1, 2, 0. Going from 1 to 2, the user turns
            // the Switch off, but refreshViews turns it back on, because only state 0 shows as
            // off.
            multiStateSwitch.state = (multiStateSwitch.state + 1) % multiStateSwitch.stateCount;

            // 基于当前状态更新视图
            multiStateSwitch.refreshViews();

            // 通知状态改变
            Log.i("SystemSetMultiStateSwitch", "changeState: mCurrentState="
                    + multiStateSwitch.state + ", listener=" + (multiStateSwitch.stateChangeListener != null ? "not null" : "null"));
            if (multiStateSwitch.stateChangeListener != null) {
                int state = multiStateSwitch.state;
                // The listener must be an ItemClickCallback; any other type throws
                // ClassCastException here.
                ItemClickCallback callback = ((ItemClickCallback) multiStateSwitch.stateChangeListener);
                IoFunctionFragment page = callback.page;
                // 写入对应项的当前档位
                if (!page.updatingViews) {
                    IoSwitch item = page.ioConfig.params.ioSwitches.get(callback.itemName);
                    if (item != null) {
                        item.value = state;
                    }
                }
            }
        }
    }
}
