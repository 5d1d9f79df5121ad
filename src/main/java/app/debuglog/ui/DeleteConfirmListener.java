/*
 * Positive-button handler of the delete confirmation: it deletes the named file in the activity's
 * log directory, clears the shown log text and rebuilds the file list.
 */
package app.debuglog.ui;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.debuglogpage.LogClickListener;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final LogClickListener owner;
    public final String fileName;

    public DeleteConfirmListener(LogClickListener owner, String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String filePath = owner.activity.logDir + File.separator + fileName;
        File deleteFile = new File(filePath);
        // The result of delete is ignored, so the view is refreshed even if nothing was removed.
        deleteFile.delete();
        owner.activity.logInfoView.setText("");
        owner.activity.setupLogSelector();
    }
}
