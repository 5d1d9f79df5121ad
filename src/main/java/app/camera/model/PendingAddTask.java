/*
 * Runnable that delivers one MonitorState to the owner's runStateListener, or queues it on the
 * owner's stateList. Which path it takes depends on whether a listener is set at the moment the
 * task runs.
 */
package app.camera.model;

    public class PendingAddTask implements Runnable {
        public final SmartMonitor owner;
        public final SmartMonitor.MonitorState item;

        public PendingAddTask(SmartMonitor owner, SmartMonitor.MonitorState item) {
            this.owner = owner; this.item = item;
        }

        @Override
        public void run() {
            // 无监听者时先缓存，待监听者设置后再处理
            if (owner.runStateListener != null) owner.runStateListener.onRunState(item);
            else                                      owner.stateList.add(item);
        }
    }
