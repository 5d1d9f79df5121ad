/*
 * Listener for the prompt window's buttons. The positive one marks the window as loading, shows
 * its progress bar and starts DeleteMachinesRunnable on the application executor; the negative one
 * closes the window.
 */
package app.mainpage.listener;

import android.view.View;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.Machine;
import app.popup.PromptPopupWindow;

public class ConnectProgressCallback implements PromptPopupWindow.PromptListener {

    public final MainActivity activity;
    public final Machine machineGroup;
    public final PromptPopupWindow progressDialog;

    public ConnectProgressCallback(
            MainActivity activity,
            Machine machineGroup,
            PromptPopupWindow progressDialog) {
        this.activity = activity;
        this.machineGroup = machineGroup;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onPositive() {
        progressDialog.loading = true;
        progressDialog.loadingBar.setVisibility(View.VISIBLE);
        DeleteMachinesRunnable task = new DeleteMachinesRunnable(activity, machineGroup, progressDialog);
        MyApplication.instance.executor.execute(task);
    }

    @Override
    public void onNegative() {
        // dismissAllowed is set before dismiss(), the same order DeleteMachinesRunnable uses when
        // it closes this window.
        progressDialog.dismissAllowed = true;
        progressDialog.dismiss();
    }
}
