/*
 * Passes each status change of one MessageClient to the static MainActivity.handleIoState, with
 * the activity and that client, so the handler knows which IO connection reported.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.MessageClient;

public class IoStateListener implements MessageClient.StatusListener {
    public final MainActivity activity;
    public final MessageClient io;
    public IoStateListener(MainActivity a_, MessageClient f_) {
        activity = a_;
        io = f_;
    }
    @Override
    public void onStatusChanged(int status_) {
        MainActivity.handleIoState(activity, io, status_);
    }
}
