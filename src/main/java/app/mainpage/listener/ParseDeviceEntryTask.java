/*
 * Turns one text entry into a device object and files it in the activity's shared maps and lists.
 * The entry is checked for angle brackets and split on semicolons, and its first two fields choose
 * the SmartMonitor path (C;21) or the MessageClient path (S;1). Each path stores the new wrapper
 * in objectsByIp before placing it anywhere else. A SmartMonitor with a left camera is grouped
 * under a Machine shown through leftBar, while other visible devices go to connectedObjects and
 * rightBar. The class changes the activity's collections and bars directly, with no locking of its
 * own.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;

import java.io.IOException;
import java.math.BigInteger;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Parses one "<...>" entry and registers a new SmartMonitor or MessageClient with the activity.
 * An entry whose key is already in objectsByIp is ignored, so a repeated line changes nothing.
 */
public class ParseDeviceEntryTask implements Runnable {
    /**
     * The raw entry text, including its enclosing angle brackets.
     */
    public final String line;
    /**
     * Passed unchanged to the SmartMonitor or MessageClient constructor.
     */
    public final String category;
    /**
     * Passed to the device and Machine constructors; with its double quotes removed, it also forms
     * the tail of a Machine key.
     */
    public final String sourceTag;
    /**
     * Copied into SmartMonitor.hasError, MessageClient.cancelled and Machine.busy, and decides
     * whether an ungrouped device joins connectedObjects.
     */
    public final boolean visible;
    public final MainActivity activity;
    /**
     * Machine keys whose Machine is added to selectedMachines when that Machine is first created.
     */
    public final List selectedKeys;

    public ParseDeviceEntryTask(MainActivity activity, String line, String category, String sourceTag, boolean visible, List selectedKeys) {
        this.activity = activity;
        this.line = line;
        this.category = category;
        this.sourceTag = sourceTag;
        this.visible = visible;
        this.selectedKeys = selectedKeys;
    }

    @Override
    public void run() {
        try {
            String irChannel;
            String leftCamera;
            // Entries look like <type;code;...>
            if (this.line.length() == 0 || this.line.charAt(0) != '<' || this.line.charAt(this.line.length() - 1) != '>') {
                return;
            }

            // "<C;21;x>" becomes [C, 21, x]; "<>" gives a single empty part and is dropped by the
            // length check.
            String[] parts = this.line.substring(1, this.line.length() - 1).split(";");
             if (parts.length < 2) {
                 return;
            }

            String channelKey;
            // C;21 entries build a SmartMonitor and S;1 entries build a MessageClient; any other
            // pair falls through and returns.
            if (parts[0].equals("C") && parts[1].equals("21")) {
                // The spec parses the whole line again: its thermalChannel becomes the key,
                // irChannel goes to the constructor, and rightCamera is kept as the version.
                SmartMonitor.ChannelSpec channelSpec = new SmartMonitor.ChannelSpec(this.line);
                channelKey = channelSpec.thermalChannel;
                irChannel = channelSpec.irChannel;
                String version = channelSpec.rightCamera;
                // A key that is already present means this device was registered earlier, so
                // nothing is touched.
                if (this.activity.objectsByIp.containsKey(channelKey)) {
                    return;
                } else {
                    SmartMonitor session = new SmartMonitor(this.activity, MyApplication.appId, channelKey, this.category, irChannel, this.sourceTag);
                    session.channelSpec = channelSpec;
                    session.hasError = this.visible;
                    ItemWrapper wrapper = new ItemWrapper<>(session);
                    // Registering the key at this point makes any repeat of the entry stop at the
                    // check above.
                    this.activity.objectsByIp.put(channelKey, wrapper);
                    ItemWrapper.StringPair subCamera = channelSpec.subCamera;
                    // The camera named first in subCamera gets priority 0 and runs. Any other
                    // camera gets 1 plus the index of the first extraCameras entry whose first
                    // field matches, so a match at index 2 gives 3. With no match, or with no
                    // subCamera, priority is not set here.
                    if (subCamera != null) {
                        if (channelKey.equals(subCamera.first)) {
                            session.running = true;
                            session.priority = 0;
                        } else {
                            session.running = false;
                            List extraCameras = channelSpec.extraCameras;
                            Iterator iterator = extraCameras.iterator();

                            do {
                                if (!iterator.hasNext()) {
                                    break;
                                }

                                ItemWrapper.StringPair extraCamera = (ItemWrapper.StringPair) iterator.next();
                                if (channelKey.equals(extraCamera.first)) {
                                    int index = extraCameras.indexOf(extraCamera);
                                    if (index != -1) {
                                        session.priority = index + 1;
                                    }
                                    break;
                                }
                            } while (true);
                        }
                    }

                    // An empty or missing rightCamera leaves programVersion as the constructor set
                    // it.
                    if (version != null && version.length() != 0) {
                        session.programVersion = version;
                    }

                    if ((leftCamera = channelSpec.leftCamera) != null) {
                        // The key is the left camera followed by the source tag with its double
                        // quotes stripped, so left camera 12 with tag "A" in quotes gives 12A.
                        String machineKey = leftCamera + this.sourceTag.replace("\"", "");
                        Machine machine;
                        // The first sighting of a key creates the Machine, links it with the
                        // wrapper both ways, and re-sorts and redraws the left bar. Later slots
                        // with the same key only join the existing Machine, with no re-sort or
                        // refresh.
                        if (!this.activity.machineMap.containsKey(machineKey)) {
                            machine = new Machine(leftCamera, this.sourceTag, this.activity);
                            machine.busy = this.visible;
                            this.activity.machineMap.put(machineKey, machine);
                            this.activity.machines.add(machine);
                            machine.slots.add(wrapper);
                            wrapper.setConfig(machine);
                            if (this.selectedKeys.contains(machineKey)) {
                                this.activity.selectedMachines.add(machine);
                                // After each insert, selectedMachines is ordered by full path
                                // under Chinese collation.
                                Collections.sort(this.activity.selectedMachines, new Comparator<Machine>() {
                                    @Override
                                    public int compare(Machine first, Machine second) {
                                        return Collator.getInstance(Locale.CHINA).compare(first.getFullPath(), second.getFullPath());
                                    }
                                });
                            }

                            // Numeric names sort by value, all others by Chinese collation
                            Collections.sort(this.activity.machines, new Comparator<Machine>() {
                                @Override
                                public int compare(Machine first, Machine second) {
                                    // Numeric order applies only when both baseUrls are all
                                    // digits, so 9 sorts before 10, where text order would put 10
                                    // first; BigInteger keeps long digit strings from overflowing.
                                    return !first.baseUrl.matches("\\d+") ||!second.baseUrl.matches("\\d+") ? Collator.getInstance(Locale.CHINA).compare(first.getFullPath(), second.getFullPath()) : (new BigInteger(first.baseUrl)).compareTo(new BigInteger(second.baseUrl));
                                }
                            });
                            this.activity.leftBar.refreshAdapter();
                            this.activity.leftBar.updateTitle();
                        } else {
                            machine = (Machine)this.activity.machineMap.get(machineKey);
                            machine.slots.add(wrapper);
                            wrapper.setConfig(machine);
                        }
                    } else {
                        // With no left camera, the device is listed in smartObjects. Only when
                        // visible is it also added to connectedObjects, sorted by account, with
                        // the right bar refreshed.
                        this.activity.smartObjects.add(wrapper);
                        if (this.visible) {
                            this.activity.connectedObjects.add(wrapper);
                            Collections.sort(this.activity.connectedObjects, new Comparator<ItemWrapper>() {
                                @Override
                                public int compare(ItemWrapper first, ItemWrapper second) {
                                    return Collator.getInstance(Locale.CHINA).compare(first.getAccount(), second.getAccount());
                                }
                            });
                            this.activity.rightBar.refreshSmartObjects();
                            this.activity.rightBar.updateTitle();
                        }

                        return;
                    }
                }
            } else if (parts[0].equals("S") && parts[1].equals("1")) {
                // For S;1 entries the duplicate key is header.source, while header.code is the
                // value passed as the client's fourth constructor argument.
                MessageClient.MessageHeader header = new MessageClient.MessageHeader(this.line);
                String source = header.source;
                channelKey = header.code;
                if (this.activity.objectsByIp.containsKey(source)) {
                    return;
                } else {
                    MessageClient client = new MessageClient(MyApplication.appId, source, this.category, channelKey, this.sourceTag);
                    client.header = header;
                    client.cancelled = this.visible;
                    ItemWrapper wrapper = new ItemWrapper<>(client);
                    this.activity.objectsByIp.put(source, wrapper);
                    // Stamped with the current wall-clock time at registration.
                    client.lastUpdate = System.currentTimeMillis();
                    // A header with a non-null extra leaves the client only in objectsByIp, in no
                    // list and with no bar refresh.
                    if (header.extra == null) {
                        this.activity.smartObjects.add(wrapper);
                        if (this.visible) {
                            this.activity.connectedObjects.add(wrapper);
                            Collections.sort(this.activity.connectedObjects, new Comparator<ItemWrapper>() {
                                @Override
                                public int compare(ItemWrapper first, ItemWrapper second) {
                                    return Collator.getInstance(Locale.CHINA).compare(first.getAccount(), second.getAccount());
                                }
                            });
                            this.activity.rightBar.refreshSmartObjects();
                            this.activity.rightBar.updateTitle();
                        }

                        return;
                    }
                }
            }

            // Reached by unknown type pairs, by monitors grouped under a Machine and by clients
            // whose header has an extra.
            return;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
