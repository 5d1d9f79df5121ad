/*
 * Deletes a machine group in two phases. On the worker thread, each slot that is not sending gets
 * a request sent to its SmartMonitor or MessageClient with up to three attempts, and state changes
 * plus removal from the right bar are posted to the UI thread. A final UI-thread block closes the
 * progress window and strips the machine's full path from every stored user and the current user.
 * It then logs a deletion record on the executor, returns the slots to smartObjects and removes
 * the group from the activity's machine collections before rescanning.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import app.camera.model.UserAccount;
import app.arrange.model.ArrangeRecord;
import app.popup.PromptPopupWindow;
import app.camera.util.CameraUtils;

/**
 * 删除机台任务
 */
public class DeleteMachinesRunnable implements Runnable {

    public final MainActivity activity;
    public final Machine machineGroup;
    public final PromptPopupWindow progressDialog;

    public DeleteMachinesRunnable(
            MainActivity activity,
            Machine machineGroup,
            PromptPopupWindow progressDialog) {
            this.activity = activity;
            this.machineGroup = machineGroup;
            this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // Slots whose isSending() is true are skipped entirely, including the right-bar removal at
        // the end of the loop body.
        for (ItemWrapper item : machineGroup.slots) {
            if (item.isSending()) {
                continue;
            }
            Object clientObj = item.target;
            if (clientObj instanceof SmartMonitor) {
                SmartMonitor clientItem = (SmartMonitor) clientObj;
                //置空回调
                clientItem.frameCallback = null;

                // ChannelSpec is filled with fixed values plus this monitor's machineId, and its
                // toString() form is the message sent.
                SmartMonitor.ChannelSpec channelSpec = new SmartMonitor.ChannelSpec();
                channelSpec.colorChannel = "A";
                channelSpec.depthChannel = "22";
                channelSpec.thermalChannel = clientItem.machineId;
                channelSpec.leftCamera = null;
                channelSpec.subCamera = null;
                channelSpec.mainCamera = null;
                channelSpec.extraCameras = null;
                String requestSMS = channelSpec.toString();
                try {
                    clientItem.messageSender.sendMessageRetry(requestSMS, 3);
                    // Field updates are posted to the UI thread rather than made here. channelSpec
                    // is stored only after the send succeeds, with state -5 and the not-connected
                    // description.
                    activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							clientItem.channelSpec = channelSpec;
		                    clientItem.stateCode = -5;
		                    clientItem.stateDescribe = "未连接";
		                    clientItem.exited = false;
		                    clientItem.reconnecting = false;
						}
					});
                } catch (Exception e) {
                	// A send that still fails after the retries leaves channelSpec unchanged and
                	// marks the monitor -6 with the reconnecting description.
                	CameraUtils.logException(activity, e, "MainActivity");
                    e.printStackTrace();
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
			                clientItem.stateCode = -6;
			                clientItem.stateDescribe = "掉线重连中";
						}
					});
                }
            } else if (clientObj instanceof MessageClient) {
                MessageClient clientItem = (MessageClient) clientObj;
                // config is cleared on the worker thread before the send, unlike the other fields,
                // which change on the UI thread.
                clientItem.config = null;

                MessageClient.MessageHeader header = new MessageClient.MessageHeader();
                header.kind = "A";
                header.version = "2";
                header.source = clientItem.account;
                header.extra = null;
                // The header uses a fixed kind and version plus the client's account, and its
                // short string form is what gets sent.
                String requestSMS = header.toShortString();
                try {
                    clientItem.sender.sendWithRetry(requestSMS, 3);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clientItem.header = header;
                            clientItem.statusCode = -5;
                            clientItem.sending = false;
                            clientItem.failed = false;
                        }
                    });
                } catch (Exception e) {
                    CameraUtils.logException(activity, e, "MainActivity");
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clientItem.statusCode = -6;
                        }
                    });
                }
            }
            // runOnUiThread calls from this worker are posted in order, so every per-slot removal
            // runs before the final cleanup block below.
            activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					activity.rightBar.removeSmartObject(item);
				}
			});
        }
        //发送删除广播后进行删除工作
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismissAllowed = true;
                progressDialog.dismiss();
                String path = machineGroup.getFullPath();
                //更新用户列表
                List<UserAccount> userList = (ArrayList<UserAccount>) (ArrayList) activity.userDatabase.queryAll();
                for (UserAccount user : userList) {
                    List<String> machines = user.machines;
                    //去除相应的机台
                    machines.remove(path);
                    // The edited list is serialized as {"my_machine": [...]} and passed back
                    // through parseMachines before update. A JSONException skips the database
                    // update for that user only.
                    try {
                        JSONArray machineArray = new JSONArray();
                        for (String machine : machines) {
                            machineArray.put(machine);
                        }
                        JSONObject json = new JSONObject();
                        json.put("my_machine", machineArray);
                        user.parseMachines(json.toString());
                        activity.userDatabase.update(user);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //从当前用户中去除该机台
                MyApplication.instance.user.machines.remove(path);
                //发送到数据同步队列
                MyApplication.instance.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrangeRecord record = CameraUtils.buildCameraReport(machineGroup, "删除");
                        activity.appDatabase.insert(record);
                        activity.appDatabase.trimMachineHistory(machineGroup.baseUrl, 50);
                        activity.appDatabase.trimAllHistory(10000);
                    }
                });
                //将机台的项目加入列表
                for (ItemWrapper item : machineGroup.slots) {
                    // The contains check keeps slots that are already present from being added
                    // twice.
                    if (!activity.smartObjects.contains(item)) {
                        activity.smartObjects.add(item);
                    }
                }
                // Items are sorted by their getAccount() text using a China-locale Collator.
                Collections.sort(activity.smartObjects, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        ItemWrapper a = (ItemWrapper) lhs;
                        ItemWrapper b = (ItemWrapper) rhs;
                        return Collator.getInstance(Locale.CHINA)
                                .compare(a.getAccount(), b.getAccount());
                    }
                });
                //重置已连接项目
                activity.connectedObjects.clear();
                for (ItemWrapper item : activity.smartObjects) {
                    if (item.isCancelled()) {
                        activity.connectedObjects.add(item);
                    }
                }
                activity.rightBar.setDisplayMode(0);
                activity.rightBar.setSmartObjectList(activity.connectedObjects);
                activity.rightBar.refreshSmartObjects();
                activity.rightBar.updateTitle();
                //更新列表
                activity.machines.remove(machineGroup);
                activity.selectedMachines.remove(machineGroup);
                // machineMap is keyed by the same getFullPath() value used for the user lists
                // above.
                activity.machineMap.remove(machineGroup.getFullPath());
                activity.leftBar.refreshAdapter();
                activity.leftBar.updateTitle();
                // selectedIndex -1 clears the selection. refreshMachines runs last so it sees the
                // collections without this group.
                activity.selectedIndex = -1;
                //重新扫描机台状态
                activity.refreshMachines();
            }
        });
    }

}
