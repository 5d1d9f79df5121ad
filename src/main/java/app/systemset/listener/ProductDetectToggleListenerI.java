/*
 * Drives the withMouldingProduct flag from a switch. Turning the switch off, or on while
 * productDetectAction is true, simply stores the state. Turning it on while productDetectAction is
 * false is refused: the switch is reset, the flag is cleared, and a warning prompt replaces any
 * dialog held in fragment.presenter.
 */
package app.systemset.listener;

import android.app.Dialog;
import android.widget.CompoundButton;

import com.melratro.moldmonitor.R;

import app.camera.model.Machine;
import app.dialog.PromptDialog;

public class ProductDetectToggleListenerI implements CompoundButton.OnCheckedChangeListener {

    public final SystemFunctionFragment owner;

    public ProductDetectToggleListenerI(SystemFunctionFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SystemFunctionFragment fragment = owner;
            final Machine.DetectParams detectParams = fragment.model.params;
            // Refused case: because productDetectAction is false, the switch is turned back off
            // and the true from this call is never stored.
            if (!detectParams.productDetectAction) {
                // This calls the listener again with false, and that nested call also clears
                // withMouldingProduct through the final assignment.
                fragment.mouldProductSwitch.setChecked(false);
                detectParams.withMouldingProduct = false;
                // Only one dialog is kept in presenter, so any open one is dismissed and the field
                // cleared before the new prompt is built.
                Dialog dialog = fragment.presenter;
                if (dialog != null) {
                    dialog.dismiss();
                    fragment.presenter = null;
                }
                String message = fragment.getString(R.string.tv_message_OpenFinishProductDetectDialog);
                PromptDialog.Builder builder = new PromptDialog.Builder(
                        fragment.activityRef.get());
                builder.titleView.setText(fragment.getString(R.string.tv_title_loading_dialog));
                builder.tipsView.setText(message);
                builder.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
                String positiveText = fragment.getString(R.string.btn_confirm);
                int positiveColor = fragment.activityRef.get().getColor(R.color.red_text);
                builder.setPositiveButton(positiveText, positiveColor, new DialogCloseListener(fragment));
                String negativeText = fragment.getString(R.string.btn_cancel);
                int negativeColor = fragment.activityRef.get().getColor(R.color.gray_text);
                builder.setNegativeButton(negativeText, negativeColor, new EmptyDialogDismissListener(fragment));
                fragment.presenter = builder.create();
                fragment.presenter.setOnDismissListener(new LoadingDialogDismissListener(fragment));
                fragment.presenter.setCanceledOnTouchOutside(false);
                fragment.presenter.show();
                // Returning here skips the final store, so the refused true never reaches
                // withMouldingProduct.
                return;
            }
        }
        // Reached when switching off, or on while productDetectAction is true; for example,
        // unchecking stores false.
        owner.model.params.withMouldingProduct = isChecked;
    }



}
