/*
 * Recomputes the advanced master after a user tap on any of its four member boxes; changes made by
 * code are ignored.
 */
package app.permission.dialog;

import android.widget.CompoundButton;

public class IoGroupCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final ChangePermissionDialog dialog;

	public IoGroupCheckListener(ChangePermissionDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (!buttonView.isPressed()) return;
		dialog.syncIoMaster();
	}
}
