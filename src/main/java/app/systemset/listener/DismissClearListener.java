package app.systemset.listener;

import android.content.DialogInterface;

public class DismissClearListener implements DialogInterface.OnDismissListener {
    public final CameraParameterFragment fragment;

    public DismissClearListener(CameraParameterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Clears the reference on any dismissal, so the fragment treats the one-touch dialog as
        // closed.
        fragment.oneTouchDialog = null;
    }
}
