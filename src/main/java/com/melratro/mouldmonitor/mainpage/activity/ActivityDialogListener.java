package com.melratro.mouldmonitor.mainpage.activity;

import app.camera.model.Machine;
import app.ui.dialog.AuthenticationDialog;

/**
 * Authentication dialog callback: the confirm button checks the typed password for this machine
 * against its occupant through the activity.
 */
public class ActivityDialogListener implements AuthenticationDialog.AuthDialogCallback {
    public final MainActivity activity;
    public final AuthenticationDialog dialog;
    public final Machine machine;

    public ActivityDialogListener(MainActivity activity, AuthenticationDialog dialog, Machine machine) {
        this.activity = activity;
        this.dialog = dialog;
        this.machine = machine;
    }
}
