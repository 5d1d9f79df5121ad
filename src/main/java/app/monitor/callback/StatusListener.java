/*
 * Applies each run-state update for one camera to its session and the shared machine model. When
 * the session is running, it copies the input-timeout flag, the occupying app IP and accounts,
 * detect-on and the warning message, writing to the machine only where a value differs. Then, if
 * the state code or current-detect changed, it stores the new codes and refreshes the activity's
 * machine status, with extra steps for -6, for leaving -4 and for -3. Leaving -4 also starts a
 * background reload of parameters and preview.
 */
package app.monitor.callback;

import android.util.Log;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;

import com.blankj.utilcode.util.NetworkUtils;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;

    public class StatusListener implements SmartMonitor.RunStateListener {
        public final MonitorActivity activity;
        public final SmartMonitor session;

        public StatusListener(final MonitorActivity activity, final SmartMonitor session) {
            this.activity = activity;
            this.session = session;
        }

        @Override
        public void onRunState(SmartMonitor.MonitorState newState) {
            MonitorActivity activity = this.activity;
            SmartMonitor session = this.session;
            // The whole state object is kept even when none of the fields below change.
            session.monitorState = newState;
            boolean isMain = session.running;
            if (isMain) {
                boolean occupied = session.inputTimeout;
                boolean newOccupied = newState.inputTimeout;
                if (occupied != newOccupied) {
                    session.inputTimeout = newOccupied;
                    if (isMain) {
                        session.frameListener.locked = newOccupied;
                    }
                }
                String locIp = session.appIp;
                String newIp = newState.appIp;
                String[] locAccount = session.betakenAccounts;
                String[] newAccount = newState.betakenAccounts;
                Log.i("locBeTakenAppIP:", locIp);
                Log.i("newBeTakenAppIP:", newIp);
                // Both account arrays are read at indices 0 and 1, so each must hold at least two
                // entries or this line throws.
                Log.i("locCurrentAccount：", locAccount[0] + " : " + locAccount[1]);
                Log.i("newCurrentAccount：", newAccount[0] + " : " + newAccount[1]);
                // A change of IP also replaces the accounts; a change of accounts alone, with the
                // same IP, is not copied.
                if (!locIp.equals(newIp)) {
                    session.appIp = newIp;
                    session.betakenAccounts = newAccount;
                    Machine machine = session.frameListener;
                    String ipAddressByWifi = NetworkUtils.getIpAddressByWifi();
                    // Taken over by another app when the IP is set and is not this device's
                    if (newIp.length() != 0 && !newIp.equals(ipAddressByWifi)) {
                        machine.resetting = true;
                        // Any non-empty IP other than this device's Wi-Fi address sets resetting
                        // and stores both taking accounts; an empty IP, or this device's own,
                        // clears the names to empty strings.
                        machine.fileNames = new String[]{newAccount[0], newAccount[1]};
                    } else {
                        machine.resetting = false;
                        machine.fileNames = new String[]{"", ""};
                    }
                }
                // Detect-on is the inverse of systemStop and is written on every update, not only
                // on change.
                boolean enabled = session.detectOn = !newState.systemStop;
                Machine machine = session.frameListener;
                machine.detectOn = enabled;
                String label = session.warnMsg;
                String newLabel = newState.warnMsg;
                // label must be non-null because equals is called on it.
                if (!label.equals(newLabel)) {
                    session.warnMsg = newLabel;
                    machine.statusPrefix = newLabel;
                }
            }
            int stateCode = session.stateCode;
            int newStateCode = newState.state;
            int subStateCode = session.curDetect;
            int newSubStateCode = newState.curDetect;
            // Only a change in either code enters the branch chain; equal codes leave the status
            // display alone even if the description text differs.
            if (stateCode != newStateCode || subStateCode != newSubStateCode) {
                // Order matters: -6 is tested first, so a move from -4 to -6 takes this branch and
                // starts no reload.
                if (newStateCode == -6) {
                    session.stateCode = newStateCode;
                    session.stateDescribe = newState.stateDescribe;
                    session.curDetect = newSubStateCode;
                    session.detectOn = !newState.systemStop;
                    // Besides the shared updates, -6 clears both ready and stopRequested.
                    session.ready = false;
                    session.stopRequested = false;
                    activity.updateMachineStatus(session.frameListener);
                } else if (stateCode == -4 && newStateCode != -4) {
                    session.stateCode = newStateCode;
                    session.stateDescribe = newState.stateDescribe;
                    session.curDetect = newSubStateCode;
                    session.detectOn = !newState.systemStop;
                    Machine machine = session.frameListener;
                    activity.updateMachineStatus(machine);
                    // stopRequested stays set until LoadDetailTask clears it on the UI thread.
                    session.stopRequested = true;
                    // Leaving state -4: reload the detection parameters and preview in the background
                    UserAccount account = MyApplication.instance.user;
                    // With no logged-in user, the token is an empty string.
                    String token = account != null ? account.account : "";
                    LoadDetailTask task = new LoadDetailTask(activity, session, machine, token);
                    MyApplication.executor.execute(task);
                } else if (newStateCode == -3) {
                    session.stateCode = newStateCode;
                    session.stateDescribe = newState.stateDescribe;
                    session.curDetect = newSubStateCode;
                    session.detectOn = !newState.systemStop;
                    // -3 sets stopRequested without a reload; the final branch leaves ready and
                    // stopRequested unchanged.
                    session.stopRequested = true;
                    activity.updateMachineStatus(session.frameListener);
                } else {
                    session.stateCode = newStateCode;
                    session.stateDescribe = newState.stateDescribe;
                    session.curDetect = newSubStateCode;
                    session.detectOn = !newState.systemStop;
                    activity.updateMachineStatus(session.frameListener);
                }
            }
        }
    }
