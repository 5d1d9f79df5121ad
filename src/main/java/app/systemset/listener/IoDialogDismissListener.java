/*
 * When the dialog is dismissed, sets the owning fragment's promptDialog to null so it no longer
 * refers to that dialog.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class IoDialogDismissListener implements DialogInterface.OnDismissListener{
    private final AdvanceFunctionFragment owner;

    public IoDialogDismissListener(AdvanceFunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 清空当前对话框引用
        owner.promptDialog = null;
    }
}
