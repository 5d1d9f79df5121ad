/*
 * Closes the activity's warning dialog and opens the update camera type dialog with argument 1;
 * warningDialog must be non-null on click.
 */
package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

/*
 点击确定后关闭警告框并显示更新相机对话框
 */
public class DialogConfirmListener implements View.OnClickListener
{
	public final MainActivity activity;

	public DialogConfirmListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// The keyboard is hidden before dismiss, while the dialog can still be passed in.
		MainActivity.hideKeyboard(activity, activity.warningDialog);
		activity.warningDialog.dismiss();
		activity.warningDialog = null;
		activity.showUpdateCameraTypeDialog(1);
	}
}
