/*
 * Handles a pick in the second settings dialog. It closes and forgets that dialog, then, when a
 * callback exists and its page grants permission, stores the index as the turntable type and shows
 * the matching name.
 */
package app.systemset.listener;

import app.device.adapter.ManageButtonAdapter;

public class TurntableTypeSelectListener implements ManageButtonAdapter.OnManageClickListener {
    public final SystemFunctionFragment owner;

    public TurntableTypeSelectListener(SystemFunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int index) {
        owner.secondDialogSetting.dismiss();
        owner.secondDialogSetting = null;

        if (owner.fragmentCallback != null){
            SystemFunctionFragment.FragmentCallback callback = owner.fragmentCallback;
            // The callback is cast to PageListener to reach its page; the dialog has already
            // closed even if permission is then refused.
            PageListener cb = (PageListener) callback;
            if (!cb.page.hasPermission()){
                return;
            }
            cb.page.model.params.turntableType = index;
            cb.page.turntableModeText.setText(cb.page.turntableTypeNames.get(index));
        }
    }
}
