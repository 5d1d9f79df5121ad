/*
 * Applies a pick from the backup project list: the chosen group name becomes the list button label
 * and the backup dialog closes.
 */
package app.systemset.listener;

import java.util.List;

import app.device.adapter.ManageButtonAdapter;

public class ProjectChoiceListener implements ManageButtonAdapter.OnManageClickListener {
    public final AdvanceFunctionFragment owner;

    public ProjectChoiceListener(AdvanceFunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int index) {
        List<String> groups = owner.favPjtConfig.params.projectParamGroups;
        // An index past the end of the current groups, e.g. 3 with three names, is ignored and
        // leaves the dialog open.
        if (index >= groups.size()) {
            return;
        }

        String selectedGroup = groups.get(index);
        owner.btnListText.setText(selectedGroup);
        owner.backupHelper.dismiss();
    }
}
