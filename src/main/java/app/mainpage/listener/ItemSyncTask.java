/*
 * Resets paused connections in two lists. It walks items and then pendingItems, and for each
 * paused wrapper it builds a request from the wrapper's account and sends it with a retry count of
 * 3. Each wrapper's resulting state is posted to the UI thread, and so is the removal of its
 * right-bar entry. The sends run on whatever thread calls run, while all field and view changes go
 * through runOnUiThread. Because those posts run in the order they were queued, the closing reset
 * of the overlay and the right bar runs after every per-item update.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.ItemWrapper;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import app.camera.util.CameraUtils;
import app.device.adapter.DragSmartObjectAdapter;

import java.util.List;

public class ItemSyncTask implements Runnable {
    /**
     * Raw list that run casts to ItemWrapper, so any other element type throws ClassCastException.
     * Its entries get an adapter refresh and are all marked disconnected at the end.
     */
    public final List items;
    public final DragSmartObjectAdapter adapter;
    /**
     * Handled like items, except that no adapter refresh is posted for these entries and they are
     * not marked disconnected.
     */
    public final List pendingItems;
    public final MainActivity activity;

    public ItemSyncTask(MainActivity activity, List list, DragSmartObjectAdapter adapter, List pendingItems) {
        this.activity = activity;
        this.items = list;
        this.adapter = adapter;
        this.pendingItems = pendingItems;
    }

    @Override
    public void run() {
        // Sends a disconnect request for every flagged object, then resets the list on the UI thread.
        for (final ItemWrapper item : (List<ItemWrapper>) this.items) {
            // Wrappers that are not paused are skipped entirely, including the right-bar removal.
            if (!item.isPaused()) continue;
            Object target = item.target;
            // A target that is neither SmartMonitor nor MessageClient gets no request, but is
            // still refreshed in the UI below.
            if (target instanceof SmartMonitor) {
                final SmartMonitor session = (SmartMonitor) target;
                // Both are cleared before the send, so they stay cleared even if the send fails.
                session.frameListener = null;
                session.priority = -1;
                // Only thermalChannel changes per wrapper, taken from its account; the other text
                // fields are fixed and the camera fields are null.
                final SmartMonitor.ChannelSpec spec = new SmartMonitor.ChannelSpec();
                spec.colorChannel = "A";
                spec.depthChannel = "22";
                spec.thermalChannel = item.getAccount();
                spec.leftCamera = null;
                spec.subCamera = null;
                spec.mainCamera = null;
                spec.extraCameras = null;
                String encoded = spec.toString();
                try {
                    // This call blocks the current thread. Any exception falls to the catch, which
                    // leaves the old channelSpec in place.
                    session.messageSender.sendMessageRetry(encoded, 3);
                    ItemSyncTask.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The new spec is stored only after a successful send, on the UI
                            // thread with the other state fields.
                            session.channelSpec = spec;
                            session.stateCode = -5;
                            session.stateDescribe = "\u672a\u8fde\u63a5";
                            session.exited = false;
                            session.reconnecting = false;
                        }
                    });
                } catch (Exception ex) {
                    // On failure the session gets code -6 and the second status text rather than
                    // -5.
                    CameraUtils.logException(ItemSyncTask.this.activity, ex, "MainActivity");
                    ex.printStackTrace();
                    ItemSyncTask.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            session.stateCode = -6;
                            session.stateDescribe = "\u6389\u7ebf\u91cd\u8fde\u4e2d";
                        }
                    });
                }
            } else if (target instanceof MessageClient) {
                final MessageClient client = (MessageClient) target;
                // The config is cleared before sending, whatever the outcome.
                client.config = null;
                final MessageClient.MessageHeader header = new MessageClient.MessageHeader();
                header.kind = "A";
                header.version = "2";
                header.source = item.getAccount();
                header.extra = null;
                // This header is encoded with toShortString, while the monitor spec uses toString.
                String encoded = header.toShortString();
                try {
                    client.sender.sendWithRetry(encoded, 3);
                    ItemSyncTask.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            client.header = header;
                            client.statusCode = -5;
                            client.sending = false;
                            client.failed = false;
                        }
                    });
                } catch (Exception ex) {
                    CameraUtils.logException(ItemSyncTask.this.activity, ex, "MainActivity");
                    ex.printStackTrace();
                    ItemSyncTask.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This branch sets only the status code; sending and failed keep their
                            // old values.
                            client.statusCode = -6;
                        }
                    });
                }
            }
            // This post is queued after the status post above, so the rebound row shows the new
            // state.
            ItemSyncTask.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The index is looked up when the post runs, so it matches the list at that
                    // moment. For example, with items [a, b, c] and b paused, row 1 is refreshed;
                    // if b has already left the list, the lookup gives -1 and no refresh is sent.
                    int index = ItemSyncTask.this.items.indexOf(item);
                    if (index != -1) {
                        ItemSyncTask.this.adapter.notifyItemChanged(index);
                    }
                    ItemSyncTask.this.activity.rightBar.removeSmartObject(item);
                }
            });
        }
        // This second pass repeats the send and state logic above for pendingItems.
        for (final ItemWrapper item : (List<ItemWrapper>) this.pendingItems) {
            if (!item.isPaused()) continue;
            Object target = item.target;
            if (target instanceof SmartMonitor) {
                final SmartMonitor session = (SmartMonitor) target;
                session.frameListener = null;
                session.priority = -1;
                final SmartMonitor.ChannelSpec spec = new SmartMonitor.ChannelSpec();
                spec.colorChannel = "A";
                spec.depthChannel = "22";
                spec.thermalChannel = item.getAccount();
                spec.leftCamera = null;
                spec.subCamera = null;
                spec.mainCamera = null;
                spec.extraCameras = null;
                String encoded = spec.toString();
                try {
                    session.messageSender.sendMessageRetry(encoded, 3);
                    ItemSyncTask.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            session.channelSpec = spec;
                            session.stateCode = -5;
                            session.stateDescribe = "\u672a\u8fde\u63a5";
                            session.exited = false;
                            session.reconnecting = false;
                        }
                    });
                } catch (Exception ex) {
                    CameraUtils.logException(ItemSyncTask.this.activity, ex, "MainActivity");
                    ex.printStackTrace();
                    ItemSyncTask.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            session.stateCode = -6;
                            session.stateDescribe = "\u6389\u7ebf\u91cd\u8fde\u4e2d";
                        }
                    });
                }
            } else if (target instanceof MessageClient) {
                final MessageClient client = (MessageClient) target;
                client.config = null;
                final MessageClient.MessageHeader header = new MessageClient.MessageHeader();
                header.kind = "A";
                header.version = "2";
                header.source = item.getAccount();
                header.extra = null;
                String encoded = header.toShortString();
                try {
                    client.sender.sendWithRetry(encoded, 3);
                    ItemSyncTask.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            client.header = header;
                            client.statusCode = -5;
                            client.sending = false;
                            client.failed = false;
                        }
                    });
                } catch (Exception ex) {
                    CameraUtils.logException(ItemSyncTask.this.activity, ex, "MainActivity");
                    ex.printStackTrace();
                    ItemSyncTask.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            client.statusCode = -6;
                        }
                    });
                }
            }
            ItemSyncTask.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ItemSyncTask.this.activity.rightBar.removeSmartObject(item);
                }
            });
        }
        // This post is queued after all per-item posts from both loops, so it runs last.
        ItemSyncTask.this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ItemSyncTask.this.activity.loadingOverlay.notifyDismiss();
                // Every wrapper in items is marked disconnected here, including wrappers that were
                // not paused and were skipped above.
                for (ItemWrapper item : (List<ItemWrapper>) ItemSyncTask.this.items) {
                    item.setConnected(false);
                }
                ItemSyncTask.this.activity.rightBar.setDisplayMode(0);
                // The right bar's list is replaced with the activity's connectedObjects before it
                // is refreshed and retitled.
                ItemSyncTask.this.activity.rightBar.setSmartObjectList(ItemSyncTask.this.activity.connectedObjects);
                ItemSyncTask.this.activity.rightBar.refreshSmartObjects();
                ItemSyncTask.this.activity.rightBar.updateTitle();
                ItemSyncTask.this.activity.refreshMachines();
            }
        });
    }
}
