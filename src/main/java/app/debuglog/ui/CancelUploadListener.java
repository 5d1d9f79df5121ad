/*
 * Dialog button handler that closes the upload confirmation without starting an upload; the
 * activity passed to the constructor is not kept.
 */
package app.debuglog.ui;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.debuglogpage.DebugLogActivity;

/**
 * 取消上传处理
 */
public class CancelUploadListener implements DialogInterface.OnClickListener {

    public CancelUploadListener(DebugLogActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
