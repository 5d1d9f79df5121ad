/*
 * Recomputes the operate master after a user tap on one of its five member boxes; changes not from
 * a press, such as those from showPermissions, are skipped.
 */
package app.permission.dialog;

import android.widget.CompoundButton;

public class OperateGroupCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final ChangePermissionDialog dialog;

	public OperateGroupCheckListener(ChangePermissionDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (!buttonView.isPressed()) return;
		dialog.syncOperateMaster();
	}
}
