/*
 * Follows Wi-Fi connection changes and keeps MainActivity's machine and smart-object flags in step
 * with the current network name. Only NETWORK_STATE_CHANGED_ACTION intents with a callback set are
 * handled; the callback must be a MainActivityCallbackC, whose activity holds currentSsid, the
 * machine and object lists and the side bars. A switch to a new network, or a drop of the current
 * one, stops all machines and the alarm, resets the flags and refreshes the bars; only a switch
 * then reconnects the machines and restarts broadcasting.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.mainpage.listener.MainActivityCallbackC;
import app.mainpage.listener.WifiSpeedRefreshTask;

public class WifiReceiver extends BroadcastReceiver {

    public WifiCallback callback;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null || !WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()))
        {
            return;
        }
        NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (callback == null)
        {
            return;
        }
        MainActivityCallbackC handler = (MainActivityCallbackC) callback;
        NetworkInfo.State netInfoState = netInfo.getState();
        if (netInfoState == NetworkInfo.State.CONNECTED)
        {
            String ssid = ((WifiManager) handler.activity.getSystemService("wifi")).getConnectionInfo().getSSID();
            // A connection whose name is not yet known is ignored until a later broadcast reports
            // it.
            if ("<unknown ssid>".equals(ssid))
            {
                return;
            }
            MainActivity activity = handler.activity;
            String currentSsid = activity.currentSsid;
            // The first name seen is only recorded, with no refresh, so only a later change to a
            // different name triggers the rebuild.
            if (currentSsid == null)
            {
                activity.currentSsid = ssid;
            }
            else if (!ssid.equals(currentSsid))
            {
                // Switched to another Wi-Fi: mark which machines and items are reachable now
                activity.currentSsid = ssid;
                // run() is called directly, so the refresh runs on the receiver's thread before
                // the machines are stopped.
                new WifiSpeedRefreshTask(activity).run();
                activity.stopAllMachines(); activity.stopAlarm();
                for (Machine machine : activity.machines)
                {
                    // A machine whose path equals the SSID is marked busy with every slot
                    // cancelled, and all others are cleared; with SSID A, a machine at path A gets
                    // busy true and machines at path B get false.
                    if (ssid.equals(machine.path))
                    {
                        machine.busy = true;
                        for (ItemWrapper item : machine.slots)
                        {
                            item.setCancelled(true);
                        }
                        continue;
                    }
                    machine.busy = false;
                    for (ItemWrapper item : machine.slots)
                    {
                        item.setCancelled(false);
                    }
                }
                for (ItemWrapper item : activity.smartObjects)
                {
                    if (ssid.equals(item.getLabel()))
                    {
                        item.setCancelled(true);
                        continue;
                    }
                    item.setCancelled(false);
                }
                // connectedObjects is rebuilt only after every flag has been set, so it matches
                // smartObjects.
                activity.connectedObjects.clear();
                for (ItemWrapper item : activity.smartObjects)
                {
                    if (item.isCancelled())
                    {
                        activity.connectedObjects.add(item);
                    }
                }
                activity.rightBar.refreshSmartObjects();
                activity.rightBar.updateTitle();
                // Reconnecting and restarting the broadcast come last, after the flags and the
                // right bar are up to date.
                MainActivity.connectAllMachines(activity);
                activity.startBroadcast();
            }
        }
        else if (netInfoState == NetworkInfo.State.DISCONNECTED)
        {
            String currentSsid = handler.activity.currentSsid;
            // This check, together with the reset to an empty name below, makes repeated
            // DISCONNECTED broadcasts do nothing; the next CONNECTED then counts as a change,
            // because "" differs from any real name.
            if (currentSsid != null && currentSsid.length() != 0)
            {
                MainActivity activity = handler.activity;
                activity.currentSsid = "";
                new WifiSpeedRefreshTask(activity).run();
                activity.stopAllMachines(); activity.stopAlarm();
                for (Machine machine : activity.machines)
                {
                    machine.busy = false;
                    for (ItemWrapper item : machine.slots)
                    {
                        item.setCancelled(false);
                    }
                    // Every machine is passed to the left bar's selectMachine after its flags are
                    // cleared.
                    activity.leftBar.selectMachine(machine);
                }
                for (ItemWrapper item : activity.smartObjects)
                {
                    item.setCancelled(false);
                }
                activity.connectedObjects.clear();
                activity.rightBar.refreshSmartObjects();
                activity.rightBar.updateTitle();
            }
        }
    }

    public interface WifiCallback
    {}

}
