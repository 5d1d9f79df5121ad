/*
 * Runnable that reports its stored index to the controller's status listener; the listener is read
 * when run executes, and nothing happens if none is set.
 */
package app.camera.model;

/**
 * 通知控制器的状态监听器
 */
public class ControllerNotifier implements Runnable {
    public final MessageClient controller;
    public final int index;

    public ControllerNotifier(MessageClient controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void run() {
        MessageClient.StatusListener listener = this.controller.listener;
        if (listener != null) {
            listener.onStatusChanged(this.index);
        }
    }
}
