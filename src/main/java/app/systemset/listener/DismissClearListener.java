/*
 * Drops the page's oneTouchDialog reference when that dialog is dismissed, so the page no longer
 * points at a closed dialog.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DismissClearListener implements DialogInterface.OnDismissListener {
    public final CameraParamPage fragment;

    public DismissClearListener(CameraParamPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        fragment.oneTouchDialog = null;
    }
}
