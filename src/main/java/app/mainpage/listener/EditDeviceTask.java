/*
 * Runs on a worker thread to push an edited device configuration. First, each item in machines is
 * paused and sent a message carrying newName and the endpoint pairs. Then each offline item that
 * is paused and not sending is sent a message with those fields cleared. Sends run on this thread,
 * and every model and view change is posted with runOnUiThread. Only failures in the first loop
 * count as errors. With no error, the posted block rebuilds the activity's object lists and swaps
 * the machine's stored path in every account when the name changed. It then sets machine.baseUrl
 * and logs a history record.
 */
package app.mainpage.listener;

import android.app.Activity;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.arrange.model.ArrangeRecord;
import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import app.camera.model.UserAccount;
import app.camera.util.CameraUtils;
import app.device.adapter.DragSmartObjectAdapter;
import app.support.ToastUtil;

public class EditDeviceTask implements Runnable {
    public final MainActivity activity;
    /**
     * Raw list of ItemWrapper items to reconfigure. Its order also gives the adapter positions
     * refreshed after each send.
     */
    public final List machines;
    public final String newName;
    public final ItemWrapper.StringPair primaryEndpoint;
    public final ItemWrapper.StringPair secondaryEndpoint;
    public final List endpointList;
    public final DragSmartObjectAdapter adapter;
    /**
     * Raw list of ItemWrapper items to detach. Only those paused and not sending at run time are
     * sent anything, but on success every one of them is added to smartObjects.
     */
    public final List offlineMachines;
    /**
     * The machine whose slots and name the success branch updates.
     */
    public final Machine machine;

    public EditDeviceTask(MainActivity mainActivity, List list, String name, ItemWrapper.StringPair primaryPair, ItemWrapper.StringPair secondaryPair, List endpoints, DragSmartObjectAdapter objectAdapter, List offlineList, Machine machine) {
        this.activity = mainActivity;
        this.machines = list;
        this.newName = name;
        this.primaryEndpoint = primaryPair;
        this.secondaryEndpoint = secondaryPair;
        this.endpointList = endpoints;
        this.adapter = objectAdapter;
        this.offlineMachines = offlineList;
        this.machine = machine;
    }

    @Override
    public void run() {
        // Set only by failed sends in the first loop.
        boolean hasError = false;

        // The raw list is cast to ItemWrapper, so every element must be one.
        for (ItemWrapper item : (List<ItemWrapper>) machines) {
            // Each item is paused before its message goes out, and this task does not unpause it.
            item.setPaused(true);
            Object target = item.target;
            if (target instanceof SmartMonitor) {
                SmartMonitor machineSession = (SmartMonitor) target;
                SmartMonitor.ChannelSpec spec = new SmartMonitor.ChannelSpec();
                spec.colorChannel = "A";
                spec.depthChannel = "22";
                // The SmartMonitor message carries its own machineId, the new name, both pairs and
                // the extra list. primaryEndpoint goes into subCamera and secondaryEndpoint into
                // mainCamera.
                spec.thermalChannel = machineSession.machineId;
                spec.leftCamera = newName;
                spec.subCamera = primaryEndpoint;
                spec.mainCamera = secondaryEndpoint;
                spec.extraCameras = endpointList;
                String specStr = spec.toString();

                try {
                    // Called directly on this worker thread. Any exception is logged, the session
                    // is marked -6 instead of being updated, and the commit is cancelled.
                    machineSession.messageSender.sendMessageRetry(specStr, 3);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The spec is stored only after the send succeeded, on the UI thread.
                            // The state is reset to -5 with its text, and the exit and reconnect
                            // flags are cleared.
                            machineSession.channelSpec = spec;
                            machineSession.stateCode = -5;
                            machineSession.stateDescribe = "未连接";
                            machineSession.exited = false;
                            machineSession.reconnecting = false;
                        }
                    });
                } catch (Exception ex) {
                    CameraUtils.logException(activity, ex, "MainActivity");
                    ex.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            machineSession.stateCode = -6;
                            machineSession.stateDescribe = "掉线重连中";
                        }
                    });

                    hasError = true;
                }
            } else if (target instanceof MessageClient) {
                MessageClient client = (MessageClient) target;
                // A MessageClient gets a shorter header holding its account and primaryEndpoint
                // only. newName, secondaryEndpoint and the extra list are not sent to it.
                MessageClient.MessageHeader header = new MessageClient.MessageHeader();
                header.kind = "A";
                header.version = "2";
                header.source = client.account;
                header.extra = primaryEndpoint;
                String headerStr = header.toShortString();

                try {
                    client.sender.sendWithRetry(headerStr, 3);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            client.header = header;
                            client.statusCode = -5;
                            client.sending = false;
                            client.failed = false;
                        }
                    });
                } catch (Exception ex) {
                    CameraUtils.logException(activity, ex, "MainActivity");
                    ex.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            client.statusCode = -6;
                        }
                    });

                    hasError = true;
                }
            }

            // Posted for every item whatever the send result.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The position is looked up when the block runs, so an item no longer in
                    // machines refreshes no row. The index in machines is used as the adapter
                    // position.
                    int index = machines.indexOf(item);
                    if (index != -1) {
                        adapter.notifyItemChanged(index);
                    }

                    activity.rightBar.removeSmartObject(item);
                }
            });
        }

        for (ItemWrapper item : (Iterable<ItemWrapper>) offlineMachines) {
            // Only idle paused items are detached. A paused item that is still sending is skipped
            // and stays on the right bar.
            if (item.isPaused() && !item.isSending()) {
                item.setPaused(true);
                Object target = item.target;
                if (target instanceof SmartMonitor) {
                    SmartMonitor machineSession = (SmartMonitor) target;
                    // The listener and priority are cleared before the send, so they stay cleared
                    // even if the send then fails.
                    machineSession.frameListener = null;
                    machineSession.priority = -1;
                    SmartMonitor.ChannelSpec spec = new SmartMonitor.ChannelSpec();
                    spec.colorChannel = "A";
                    spec.depthChannel = "22";
                    // Offline messages use the item's account where machineId went before, and
                    // null for the name and every endpoint field.
                    spec.thermalChannel = item.getAccount();
                    spec.leftCamera = null;
                    spec.subCamera = null;
                    spec.mainCamera = null;
                    spec.extraCameras = null;
                    String specStr = spec.toString();

                    try {
                        machineSession.messageSender.sendMessageRetry(specStr, 3);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                machineSession.channelSpec = spec;
                                machineSession.stateCode = -5;
                                machineSession.stateDescribe = "未连接";
                                machineSession.exited = false;
                                machineSession.reconnecting = false;
                            }
                        });
                    } catch (Exception ex) {
                        // hasError is not set here, so a failing offline item does not block the
                        // commit below.
                        CameraUtils.logException(activity, ex, "MainActivity");
                        ex.printStackTrace();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                machineSession.stateCode = -6;
                                machineSession.stateDescribe = "掉线重连中";
                            }
                        });
                    }
                } else if (target instanceof MessageClient) {
                    MessageClient client = (MessageClient) target;
                    // config is cleared before sending, whatever the send result.
                    client.config = null;
                    MessageClient.MessageHeader header = new MessageClient.MessageHeader();
                    header.kind = "A";
                    header.version = "2";
                    header.source = item.getAccount();
                    header.extra = null;
                    String headerStr = header.toShortString();

                    try {
                        client.sender.sendWithRetry(headerStr, 3);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                client.header = header;
                                client.statusCode = -5;
                                client.sending = false;
                                client.failed = false;
                            }
                        });
                    } catch (Exception ex) {
                        CameraUtils.logException(activity, ex, "MainActivity");
                        ex.printStackTrace();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                client.statusCode = -6;
                            }
                        });
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.rightBar.removeSmartObject(item);
                    }
                });
            }
        }

        // On error only the loading state stops. smartObjects, the name lists and machine.baseUrl are
        // left unchanged.
        if (hasError) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = EditDeviceTask.this.activity;
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Failed_Editing_camera_try_or_remove_offline_camera_info_ToastUtil));
                    EditDeviceTask.this.activity.loadingOverlay.setLoading(false);
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On success the overlay is dismissed, and each item in machines is marked
                    // disconnected and removed from smartObjects.
                    activity.loadingOverlay.notifyDismiss();
                    Iterator machineIter = machines.iterator();

                    while (machineIter.hasNext()) {
                        ItemWrapper item = (ItemWrapper) machineIter.next();
                        item.setConnected(false);
                        activity.smartObjects.remove(item);
                    }

                    machineIter = offlineMachines.iterator();

                    while (machineIter.hasNext()) {
                        ItemWrapper item = (ItemWrapper) machineIter.next();
                        // The contains check adds each offline item at most once, even if it was
                        // already listed.
                        if (!activity.smartObjects.contains(item)) {
                            activity.smartObjects.add(item);
                        }
                    }

                    // Orders smartObjects by account with Chinese-locale collation rather than raw
                    // character codes. A Collator is fetched on every comparison.
                    Collections.sort(activity.smartObjects, new Comparator() {
                        @Override
                        public int compare(Object obj1, Object obj2) {
                            ItemWrapper item1 = (ItemWrapper) obj1;
                            ItemWrapper item2 = (ItemWrapper) obj2;
                            // 获取中文环境的 Collator
                            Collator collator = Collator.getInstance(Locale.CHINA);
                            return collator.compare(item1.getAccount(), item2.getAccount());
                        }
                    });

                    // connectedObjects is rebuilt from scratch out of the sorted list, keeping
                    // only items whose isCancelled() is true, so it keeps the same order.
                    activity.connectedObjects.clear();
                    Iterator mainPageObjIter = activity.smartObjects.iterator();

                    while (mainPageObjIter.hasNext()) {
                        ItemWrapper item = (ItemWrapper) mainPageObjIter.next();
                        if (item.isCancelled()) {
                            activity.connectedObjects.add(item);
                        }
                    }

                    activity.rightBar.setDisplayMode(2);
                    activity.rightBar.setSmartObjectList(machine.slots);
                    activity.rightBar.refreshSmartObjects();
                    activity.rightBar.updateTitle();
                    // The path swap runs only on a real name change. oldUrl is read before baseUrl
                    // is reassigned below. newUrl is newName followed by path with every double
                    // quote removed, e.g. newName "M2" and path "\"/line1\"" give "M2/line1".
                    if (!machine.baseUrl.equals(newName)) {
                        String oldUrl = machine.getFullPath();
                        String newUrl = newName + machine.path.replace("\"", "");

                        // Every stored account is rewritten and updated, even one without oldUrl.
                        // Its list is wrapped as a JSON object under "my_machine" and fed back
                        // through parseMachines.
                        List accountList = activity.userDatabase.queryAll();
                        Iterator accountIter = accountList.iterator();

                        while (accountIter.hasNext()) {
                            UserAccount account = (UserAccount) accountIter.next();
                            // This local machines, like the one after the loop, shadows the task's
                            // machines field inside this block.
                            List<String> machines = account.machines;
                            // The same remove-and-append swap as the rename task. newUrl is added
                            // only when oldUrl was present.
                            if (machines.remove(oldUrl)) {
                                machines.add(newUrl);
                            }

                            try {
                                JSONArray jsonArr = new JSONArray();
                                Iterator urlIter = machines.iterator();

                                while (urlIter.hasNext()) {
                                    String url = (String) urlIter.next();
                                    jsonArr.put(url);
                                }

                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("my_machine", jsonArr);
                                account.parseMachines(jsonObj.toString());
                                activity.userDatabase.update(account);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }

                        // The logged-in user's in-memory list gets the same swap, but it is not
                        // passed to userDatabase here.
                        List machines = MyApplication.instance.user.machines;
                        if (machines.remove(oldUrl)) {
                            machines.add(newUrl);
                        }
                    }

                    // Assigned even when unchanged. The history record built later reads this new
                    // value.
                    machine.baseUrl = newName;
                    MainActivity.sortMachineSlots(activity);
                    activity.leftBar.updateTitle();
                    Activity activity = EditDeviceTask.this.activity;
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Edit_device_success_info_ToastUtil));
                    EditDeviceTask.this.activity.refreshMachines();
                    // The database work runs on the executor, off the UI thread. After the insert,
                    // history is trimmed with a limit of 50 for this machine and 10000 overall.
                    Runnable recordTask = new Runnable() {
                        @Override
                        public void run() {
                            ArrangeRecord record = CameraUtils.buildCameraReport(machine, "编辑");
                            EditDeviceTask.this.activity.appDatabase.insert(record);
                            EditDeviceTask.this.activity.appDatabase.trimMachineHistory(machine.baseUrl, 50);
                            EditDeviceTask.this.activity.appDatabase.trimAllHistory(10000);
                        }
                    };
                    MyApplication.instance.executor.execute(recordTask);
                }
            });
        }
    }
}
