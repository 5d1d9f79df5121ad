/*
 * Opens a drop-down under the dialog's copy text listing the dialog's permissions accounts in a
 * vertical RecyclerView. A new list, adapter, popup and CopyItemSelectListener are built on each
 * tap.
 */
package app.permission.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;

import app.accountmanage.list.CopyPermissionAdapter;
import app.popup.SystemUiPopupWindow;

public class CopyPermissionListener implements View.OnClickListener
{
	public final ChangePermissionDialog dialog;

	public CopyPermissionListener(ChangePermissionDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		RecyclerView recyclerView = new RecyclerView(dialog.context, null);
		LinearLayoutManager layoutManager = new LinearLayoutManager(dialog.context, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		SystemUiPopupWindow popup = new SystemUiPopupWindow(recyclerView);
		// Outside-touchable and focusable let a tap outside the popup close it.
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		CopyPermissionAdapter adapter = new CopyPermissionAdapter(dialog.permissions);
		recyclerView.setAdapter(adapter);
		adapter.listener = new CopyItemSelectListener(dialog, popup);
		// Popup width matches the copy text so the list lines up under it.
		int width = dialog.copyText.getWidth();
		// show at most 9 rows
		int visibleCount = (dialog.permissions.size() < 9 ?
				dialog.permissions.size() : 9);
		// Each row is 20 pt. For example, 4 accounts give 4 × pt2Px(20), while 12 accounts give 9
		// rows and the rest scroll; an empty list gives height 0.
		int height = visibleCount * AdaptScreenUtils.pt2Px(20);
		popup.setWidth(width);
		popup.setHeight(height);
		popup.showAsDropDown(dialog.copyText);
	}
}
