/*
 * Binds a list of items to a machine group, releases paused items from a second list, then redraws
 * the right bar. For each item to bind, it sends a channel description to a SmartMonitor or a
 * header to a MessageClient. On the UI thread it then records the new state, or marks the item as
 * reconnecting if the send failed. Items from the second list that are paused and not sending get
 * a cleared description instead. Every state change and view update is posted with runOnUiThread.
 * The last post dismisses the loading overlay and switches the bar to display mode 2.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.util.Iterator;
import java.util.List;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import app.camera.util.CameraUtils;
import app.device.adapter.DragSmartObjectAdapter;

/**
 * The type Status refresh task.
 */
public class StatusRefreshTask implements Runnable {
    private final MainActivity activity;
    /**
     * Items to bind to smartObjectGroup; the same list gives adapter positions and is marked
     * disconnected at the end.
     */
    private final List list;
    private final Machine smartObjectGroup;
    /**
     * Sent as subCamera in each SmartMonitor spec and as extra in each MessageClient header of the
     * first list.
     */
    private final ItemWrapper.StringPair paramA;
    private final ItemWrapper.StringPair paramB;
    /**
     * Sent as extraCameras in the SmartMonitor specs of the first list.
     */
    private final List list1;
    private final DragSmartObjectAdapter adapter;
    /**
     * Items to release; only those that are paused and not sending are processed.
     */
    private final List list2;

    /**
     * Instantiates a new Status refresh task.
     *
     * @param activity the activity
     * @param list the list
     * @param smartObjectGroup the machine group
     * @param paramA the param a
     * @param paramB the param b
     * @param list1 the list 1
     * @param adapter the adapter
     * @param list2 the list 2
     */
    public StatusRefreshTask(MainActivity activity, List list, Machine smartObjectGroup, ItemWrapper.StringPair paramA, ItemWrapper.StringPair paramB, List list1, DragSmartObjectAdapter adapter, List list2) {
        this.activity = activity;
        this.list = list;
        this.smartObjectGroup = smartObjectGroup;
        this.paramA = paramA;
        this.paramB = paramB;
        this.list1 = list1;
        this.adapter = adapter;
        this.list2 = list2;
    }

    @Override
    public void run() {
        Iterator item_it = this.list.iterator();

        while(item_it.hasNext()) {
            // The item is final so that the runnables posted below can capture it.
            final ItemWrapper item = (ItemWrapper) item_it.next();
            if (item.target instanceof SmartMonitor) {
                final SmartMonitor session = (SmartMonitor) item.target;
                // The spec is built here but stored on the session only after the send succeeds,
                // so a failed send leaves the previous spec in place.
                final SmartMonitor.ChannelSpec spec = new SmartMonitor.ChannelSpec();
                spec.colorChannel = "A";
                spec.depthChannel = "22";
                spec.thermalChannel = session.machineId;
                spec.leftCamera = this.smartObjectGroup.baseUrl;
                spec.subCamera = this.paramA;
                spec.mainCamera = this.paramB;
                spec.extraCameras = this.list1;
                String channel = spec.toString();

                try {
                    // Sends happen here in run, with 3 passed as the second argument, while every
                    // field write that the views read is posted to the UI thread.
                    session.messageSender.sendMessageRetry(channel, 3);
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success sets state -5 with the text 未连接 ("not connected") and clears
                            // the exited and reconnecting flags, so the view shows the session
                            // waiting for a connection.
                            session.channelSpec = spec;
                            session.stateCode = -5;
                            session.stateDescribe = "未连接";
                            session.exited = false;
                            session.reconnecting = false;
                        }
                    });
                } catch (Exception e) {
                    CameraUtils.logException(this.activity, e, "MainActivity");
                    e.printStackTrace();
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failure sets state -6 with 掉线重连中 ("dropped, reconnecting") and keeps
                            // the old channelSpec.
                            session.stateCode = -6;
                            session.stateDescribe = "掉线重连中";
                        }
                    });
                }
            } else if (item.target instanceof MessageClient) {
                final MessageClient client = (MessageClient) item.target;
                // The MessageClient path mirrors the SmartMonitor one: its header uses the
                // client's own account as source and paramA as extra, and it is stored only on
                // success.
                final MessageClient.MessageHeader header = new MessageClient.MessageHeader();
                header.kind = "A";
                header.version = "2";
                header.source = client.account;
                header.extra = paramA;
                String text = header.toShortString();

                try {
                    client.sender.sendWithRetry(text, 3);
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            client.header = header;
                            client.statusCode = -5;
                            client.sending = false;
                            client.failed = false;
                        }
                    });
                } catch (Exception e) {
                    CameraUtils.logException(this.activity, e, "MainActivity");
                    e.printStackTrace();
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure only the status code changes; header, sending and failed
                            // keep their values.
                            client.statusCode = -6;
                        }
                    });
                }
            }

            // Posted for every item in the first list, whatever the send result, so each row is
            // redrawn and removed from the right bar through removeSmartObject.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int index = StatusRefreshTask.this.list.indexOf(item);
                    // indexOf gives -1 only if the item has left the list since this loop read it,
                    // and then there is no row to redraw.
                    if (index != -1) {
                        StatusRefreshTask.this.adapter.notifyItemChanged(index);
                    }

                    StatusRefreshTask.this.activity.rightBar.removeSmartObject(item);
                }
            });
        }

        item_it = this.list2.iterator();

        while(item_it.hasNext()) {
            final ItemWrapper item = (ItemWrapper) item_it.next();
            // Items that are not paused, or are still sending, are skipped and get no
            // removeSmartObject call.
            if (item.isPaused() && !item.isSending()) {
                if (item.target instanceof SmartMonitor) {
                    final SmartMonitor session = (SmartMonitor) item.target;
                    // These two writes happen at once on this thread, before the send, and remain
                    // even when the send fails.
                    session.frameListener = null;
                    session.priority = -1;
                    final SmartMonitor.ChannelSpec spec = new SmartMonitor.ChannelSpec();
                    spec.colorChannel = "A";
                    spec.depthChannel = "22";
                    // The release spec names the item's account and sets all four camera fields to
                    // null.
                    spec.thermalChannel = item.getAccount();
                    spec.leftCamera = null;
                    spec.subCamera = null;
                    spec.mainCamera = null;
                    spec.extraCameras = null;
                    String channel = spec.toString();

                    try {
                        session.messageSender.sendMessageRetry(channel, 3);
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                session.channelSpec = spec;
                                session.stateCode = -5;
                                session.stateDescribe = "未连接";
                                session.exited = false;
                                session.reconnecting = false;
                            }
                        });
                    } catch (Exception e) {
                        CameraUtils.logException(this.activity, e, "MainActivity");
                        e.printStackTrace();
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                session.stateCode = -6;
                                session.stateDescribe = "掉线重连中";
                            }
                        });
                    }
                } else if (item.target instanceof MessageClient) {
                    final MessageClient client = (MessageClient) item.target;
                    // config is cleared on this thread before sending, whatever the send result.
                    client.config = null;
                    final MessageClient.MessageHeader header = new MessageClient.MessageHeader();
                    header.kind = "A";
                    header.version = "2";
                    header.source = item.getAccount();
                    header.extra = null;
                    String text = header.toShortString();

                    try {
                        client.sender.sendWithRetry(text, 3);
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                client.header = header;
                                client.statusCode = -5;
                                client.sending = false;
                                client.failed = false;
                            }
                        });
                    } catch (Exception e) {
                        CameraUtils.logException(this.activity, e, "MainActivity");
                        e.printStackTrace();
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                client.statusCode = -6;
                            }
                        });
                    }
                }

                // The removal is posted for each processed item, whether or not its send
                // succeeded.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StatusRefreshTask.this.activity.rightBar.removeSmartObject(item);
                    }
                });
            }
        }

        // runOnUiThread either runs a task at once on the UI thread or queues it in order, so this
        // runs after every per-item update posted above.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While loadingOverlay is set, RightBarListener ignores refresh presses.
                StatusRefreshTask.this.activity.loadingOverlay.notifyDismiss();
                Iterator it = StatusRefreshTask.this.list.iterator();

                while(it.hasNext()) {
                    ItemWrapper item = (ItemWrapper)it.next();
                    // Every item in the first list is marked not connected, matching the -5 "not
                    // connected" state set on a successful send.
                    item.setConnected(false);
                }

                // Mode 2 falls to RightBarListener's default branch, so pressing refresh reloads
                // the machines again.
                StatusRefreshTask.this.activity.rightBar.setDisplayMode(2);
                // From here the bar lists the group's slots rather than either list passed in.
                StatusRefreshTask.this.activity.rightBar.setSmartObjectList(StatusRefreshTask.this.smartObjectGroup.slots);
                StatusRefreshTask.this.activity.rightBar.refreshSmartObjects();
                StatusRefreshTask.this.activity.rightBar.updateTitle();
                StatusRefreshTask.this.activity.refreshMachines();
            }
        });
    }
}
