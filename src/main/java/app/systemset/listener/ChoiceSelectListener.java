/*
 * Handles a pick in the first settings dialog of the system function fragment. It closes and
 * forgets the dialog, then, if a callback is set and its page grants permission, stores the chosen
 * index as the program logic and updates the mode label.
 */
package app.systemset.listener;

import android.view.View;

import app.device.adapter.ManageButtonAdapter;

public class ChoiceSelectListener implements ManageButtonAdapter.OnManageClickListener {
    public final SystemFunctionFragment owner;

    public ChoiceSelectListener(SystemFunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int index) {
        owner.firstDialogSetting.dismiss();
        owner.firstDialogSetting = null;

        if (owner.fragmentCallback != null) {
            SystemFunctionFragment.FragmentCallback callback = owner.fragmentCallback;
            PageListener cb = (PageListener) callback;
            // Without permission the dialog is still closed, but no param or label changes.
            if (!cb.page.hasPermission()) {
                return;
            }
            cb.page.model.params.programLogic = index;
            cb.page.changeModeText.setText(cb.page.changeModeNames.get(index));
            // Index 2 alone shows the turntable label and combo box; every other index hides both.
            if (index == 2) {
                cb.page.turntableModeText.setVisibility(View.VISIBLE);
                cb.page.turntableCombobox.setVisibility(View.VISIBLE);
            } else {
                cb.page.turntableModeText.setVisibility(View.GONE);
                cb.page.turntableCombobox.setVisibility(View.GONE);
            }
        }
    }
}
