/*
 * Closes the dialog on any button click; the page passed to the constructor is not stored.
 */
package app.systemset.listener;

import android.content.DialogInterface;

/**
 * 点击后关闭对话框的监听器
 */
public class DialogDismissClickListener2 implements DialogInterface.OnClickListener {
    public DialogDismissClickListener2(AdvancedSettingsFragment page) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
