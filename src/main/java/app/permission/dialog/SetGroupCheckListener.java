/*
 * Recomputes the set master after a user tap on one of its five members, modifySet included;
 * changes made by code are skipped.
 */
package app.permission.dialog;

import android.widget.CompoundButton;

public class SetGroupCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final ChangePermissionDialog dialog;

	public SetGroupCheckListener(ChangePermissionDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (!buttonView.isPressed()) return;
		dialog.syncSetMaster();
	}
}
