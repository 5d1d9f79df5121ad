/*
 * Copies a user tap on the advanced master checkbox to its four member boxes, checking or clearing
 * all of them.
 */
package app.permission.dialog;

import android.widget.CompoundButton;

public class AdvanceMasterCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final ChangePermissionDialog dialog;

	public AdvanceMasterCheckListener(ChangePermissionDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Changes made by code are not pressed, so a sync call that flips the master leaves the
		// members alone.
		if (!buttonView.isPressed()) return;
		dialog.ioParameter.setChecked(isChecked);
		dialog.ioFunction.setChecked(isChecked);
		dialog.advanceParameter.setChecked(isChecked);
		dialog.advanceFunction.setChecked(isChecked);
	}
}
