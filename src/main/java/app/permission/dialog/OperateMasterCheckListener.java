/*
 * Copies a user tap on the operate master to its five member boxes, checking or clearing all of
 * them.
 */
package app.permission.dialog;

import android.widget.CompoundButton;

public class OperateMasterCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final ChangePermissionDialog dialog;

	public OperateMasterCheckListener(ChangePermissionDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Members set here are not pressed, so OperateGroupCheckListener leaves the master as is.
		if (!buttonView.isPressed()) return;
		dialog.addTemplate.setChecked(isChecked);
		dialog.notDetectMold.setChecked(isChecked);
		dialog.reSample.setChecked(isChecked);
		dialog.stopDetect.setChecked(isChecked);
		dialog.deleteTemplate.setChecked(isChecked);
	}
}
