/*
 * Dialog button handler for AdvanceFunctionFragment that closes the dialog, whatever button was
 * pressed.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener
{

    public DismissListener(AdvanceFunctionFragment fragment)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();                          // 仅关闭对话框
    }
}
