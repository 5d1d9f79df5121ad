/*
 * Confirm handler for a CameraParamPage dialog: it closes the dialog, then runs the page's
 * restore-defaults step for the position fixed at construction.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DialogConfirmListener implements DialogInterface.OnClickListener
{

    public final CameraParamPage mFragment;

    /** 传递给 runRestoreDefaults 的索引值 */
    public final int mPos;

    public DialogConfirmListener(CameraParamPage fragment, int pos)
    {
        this.mFragment = fragment;
        this.mPos = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();                          // 关闭对话框
        // Runs after dismiss, so the dialog is already closing when the restore starts.
        mFragment.runRestoreDefaults(mPos);
    }
}
