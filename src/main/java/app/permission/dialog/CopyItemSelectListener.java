/*
 * Item-click listener for the copy list, holding the permission dialog and the popup that shows
 * the list. CopyPermissionListener makes a new one for each popup.
 */
package app.permission.dialog;

import app.accountmanage.list.CopyPermissionAdapter;
import app.popup.SystemUiPopupWindow;

public class CopyItemSelectListener implements CopyPermissionAdapter.ItemClickListener
{
	public final ChangePermissionDialog dialog;
	public final SystemUiPopupWindow popup;

	public CopyItemSelectListener(ChangePermissionDialog dialog, SystemUiPopupWindow popup)
	{
		this.dialog = dialog;
		this.popup = popup;
	}
}
