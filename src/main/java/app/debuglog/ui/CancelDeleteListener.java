/*
 * Dialog button handler that only closes the delete confirmation; the constructor ignores its
 * argument, so nothing is deleted or refreshed.
 */
package app.debuglog.ui;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.debuglogpage.LogClickListener;

/**
 * 取消删除处理
 */
public class CancelDeleteListener implements DialogInterface.OnClickListener {

    public CancelDeleteListener(LogClickListener owner) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
