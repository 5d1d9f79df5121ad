package com.melratro.mouldmonitor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.arrange.db.ArrangeHistoryDb;
import app.arrange.db.UserDb;
import app.arrange.db.VersionDb;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The start: hosts the app under Robolectric as a device would. Launches the launcher activity (after
 * the manifest's application class), gives the host's Wi-Fi a loopback address and an SSID, follows
 * the activities the app starts and finishes, and reads typed commands on standard input (see HELP).
 * The app's System.exit ends its process, not the JVM: with an activity start pending, the host ends this run
 * and {@link StartMain} runs it again, a fresh app on the same app data that starts that activity (as the
 * system restarts an app); else the start ends.
 * Not a test: its name escapes surefire, and {@link StartMain} runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppHost {
    static final String HELP = "commands: show | click ID|TEXT | longclick ID|TEXT | type ID TEXT | pick ID POS"
            + " | back | wait MS | wifi SSID | shot FILE.png | quit";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private boolean exited; // the app called System.exit
    private final List<String> toasts = new ArrayList<>(); // shown since the last show
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what the device would have: AndroidUtilCode's provider hands it the app, and a notification sound exists
        com.blankj.utilcode.util.Utils.init(app);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app,
                android.provider.Settings.System.DEFAULT_NOTIFICATION_URI), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        setUpWifi(app);
        // a device has been up a while: the crash log's five quick taps are counted from boot
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        String restart = System.clearProperty("start.restart");
        if (restart != null) copyData(Paths.get(System.getProperty("start.data")), RuntimeEnvironment.getTempDirectory().getBasePath());
        Intent main = restart != null ? Intent.parseUri(restart, 0) : new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // a fresh process: no database helper of an earlier run (on another data directory) is kept
        UserDb.instance = null;
        VersionDb.instance = null;
        ArrangeHistoryDb.instance = null;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited = true;
                throw new SecurityException("the app exits (" + status + ")");
            }
        });
        start(Class.forName(found.get(0).activityInfo.name), main);
        settle(500);
        System.out.println(HELP);
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = readLine()) != null) {
            line = line.trim();
            if (line.equals("quit") || line.equals("exit")) break;
            try {
                if (!line.isEmpty()) command(line);
            } catch (Throwable t) {
                if (!exited) System.out.println("error: " + t);
            }
            if (exited) {
                Intent next = shadowOf(app).getNextStartedActivity();
                System.out.println(next == null ? "(the app exited)" : "(the app exited: starting it again)");
                if (next != null) {
                    System.setProperty("start.restart", next.toUri(0));
                    System.setProperty("start.data", RuntimeEnvironment.getTempDirectory().getBasePath().toString());
                }
                break;
            }
            if (stack.isEmpty()) {
                System.out.println("(the app has no activity left)");
                break;
            }
            System.out.print("> ");
            System.out.flush();
        }
        for (int i = stack.size() - 1; i >= 0; i--) end(stack.get(i));
    }

    /** One line of standard input, read byte by byte so that the next run of the host (a restart) loses none. */
    private static String readLine() throws java.io.IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = System.in.read()) != -1 && b != '\n') line.write(b);
        return b == -1 && line.size() == 0 ? null : line.toString("UTF-8");
    }

    /** Copies the app data of the run before (files, databases, preferences, external files) into this run's. */
    private static void copyData(Path from, Path to) throws java.io.IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Destroys the activity; a System.exit from its onDestroy is already noted in exited. */
    private void end(ActivityController<? extends Activity> c) {
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException e) {
            if (!exited) throw e;
        }
    }

    private static void setUpWifi(Application app) throws Exception {
        String ip = System.getProperty("host.ip", "127.0.0.1");
        String ssid = System.getProperty("host.ssid", "MouldShop");
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setLinkSpeed(144);
        shadowOf(wm).setConnectionInfo(info);
        joinWifi(app, ssid);
        DhcpInfo dhcp = new DhcpInfo();
        byte[] b = InetAddress.getByName(ip).getAddress();
        dhcp.ipAddress = (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
        dhcp.netmask = 0x00ffffff;
        shadowOf(wm).setDhcpInfo(dhcp);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // an external storage volume: the camera logs live under getExternalMediaDirs()[0]
        ShadowEnvironment.addExternalDir("external");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_WIFI_STATE, android.Manifest.permission.CHANGE_WIFI_STATE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The tablet is now on this network, which it keeps among its known ones; the system tells the app (sticky). */
    private static void joinWifi(Application app, String ssid) {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm.getConnectionInfo()).setSSID(ssid);
        android.net.wifi.WifiConfiguration known = new android.net.wifi.WifiConfiguration();
        known.SSID = wm.getConnectionInfo().getSSID();
        wm.addNetwork(known);
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(null, android.net.ConnectivityManager.TYPE_WIFI, 0,
                        true, android.net.NetworkInfo.State.CONNECTED)));
    }

    @SuppressWarnings("unchecked")
    private void start(Class<?> cls, Intent intent) {
        stack.add(Robolectric.buildActivity((Class<Activity>) cls, intent).setup());
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Moves the app's clock by ms and lets at least ms of real time pass for its own threads and the devices,
     * following activity starts and finishes.
     */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        for (long idled = 0; (idled < ms || System.currentTimeMillis() < end) && !stack.isEmpty(); ) {
            Thread.sleep(20);
            long step = Math.min(20, Math.max(0, ms - idled));
            ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS);
            idled += step;
            if (ShadowToast.shownToastCount() > toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount();
                toasts.add(ShadowToast.getTextOfLatestToast());
            }
            follow();
        }
    }

    private void follow() {
        if (stack.isEmpty()) return;
        ShadowActivity shadow = shadowOf(top());
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        Intent started = forResult != null ? forResult.intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // a start for a result is listed among the plain starts too: take it from there as well, to start it once
        if (forResult != null) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            try {
                Activity caller = top();
                start(Class.forName(started.getComponent().getClassName()), started);
                requestCodes.add(forResult != null ? forResult.requestCode : -1);
                callers.add(caller);
                System.out.println("(started " + started.getComponent().getShortClassName() + ")");
            } catch (ClassNotFoundException e) {
                System.out.println("(cannot start " + started.getComponent() + ")");
            }
        } else if (started != null) {
            System.out.println("(intent for another app: " + started + ")");
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            Activity finished = done.get();
            end(done);
            System.out.println("(finished " + finished.getClass().getSimpleName() + ")");
            if (!callers.isEmpty()) {
                int code = requestCodes.remove(requestCodes.size() - 1);
                Activity caller = callers.remove(callers.size() - 1);
                if (code >= 0 && !stack.isEmpty() && caller == top()) {
                    shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                }
            }
            if (!stack.isEmpty()) stack.get(stack.size() - 1).resume();
        }
    }

    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Activity> callers = new ArrayList<>();

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "show":
                show();
                break;
            case "click":
                press(find(line.substring(6).trim()));
                settle(300);
                break;
            case "longclick":
                find(line.substring(10).trim()).performLongClick();
                settle(300);
                break;
            case "type": {
                View v = find(w[1]);
                ((EditText) v).setText(w.length > 2 ? w[2] : "");
                settle(100);
                break;
            }
            case "pick":
                pick(find(w[1]), Integer.parseInt(w[2]));
                settle(300);
                break;
            case "back":
                top().onBackPressed();
                settle(300);
                break;
            case "wait":
                settle(Long.parseLong(w[1]));
                break;
            case "wifi":
                joinWifi(RuntimeEnvironment.getApplication(), w[1]);
                settle(300);
                break;
            case "shot":
                shot(w[1]);
                break;
            default:
                System.out.println(HELP);
        }
    }

    /** Every window the app shows, bottom to top: activities, dialogs and popups. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object global = g.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field f = g.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> views = new ArrayList<>((List<View>) f.get(global));
        views.removeIf(v -> v.getVisibility() != View.VISIBLE || !v.isAttachedToWindow());
        return views;
    }

    private void show() throws Exception {
        System.out.println("== " + top().getClass().getSimpleName());
        for (String t : toasts) System.out.println("-- toast \"" + t + "\"");
        toasts.clear();
        for (View root : windows()) {
            System.out.println("-- window " + root.getClass().getSimpleName()
                    + (root.getContext() instanceof Activity ? "" : " (" + root.getContext().getClass().getSimpleName() + ")"));
            print(root, "  ");
        }
    }

    private static String name(View v) {
        if (v.getId() == View.NO_ID) return "";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "#" + v.getId();
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        String id = name(v);
        if (!id.isEmpty() || v instanceof TextView || v instanceof Checkable || v.hasOnClickListeners()) {
            sb.append(indent).append(v.getClass().getSimpleName());
            if (!id.isEmpty()) sb.append(" #").append(id);
            if (v instanceof TextView) {
                CharSequence t = ((TextView) v).getText();
                CharSequence h = ((TextView) v).getHint();
                if (t.length() > 0) sb.append(" \"").append(t.toString().replace("\n", "\\n")).append('"');
                else if (h != null) sb.append(" [hint \"").append(h).append("\"]");
            }
            if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
            if (!v.isEnabled()) sb.append(" [disabled]");
            if (v.isSelected()) sb.append(" [selected]");
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
                sb.append(" [items ").append(((RecyclerView) v).getAdapter().getItemCount()).append(']');
            }
            System.out.println(sb);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    /** The view with this id name, or else this text, in the topmost window that holds one. */
    private View find(String key) throws Exception {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), key);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + key);
    }

    private static View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(name(v))) return v;
        if (v instanceof TextView && key.equals(((TextView) v).getText().toString())) return clickable(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View r = find(g.getChildAt(i), key);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static View clickable(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.hasOnClickListeners()) return p;
        }
        return v;
    }

    /** Clicks as a finger does: the view is pressed during the click, for listeners that act only then (isPressed()). */
    private static void press(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    private static void pick(View list, int pos) {
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.scrollToPosition(pos);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            if (h == null) throw new IllegalArgumentException("no item " + pos);
            View item = clickable(h.itemView);
            // an item whose row takes no click hands it to its first child that does (its icon, say)
            while (!item.hasOnClickListeners() && item instanceof ViewGroup) item = ((ViewGroup) item).getChildAt(0);
            press(item);
        } else {
            AdapterView<?> av = (AdapterView<?>) list;
            av.performItemClick(av.getChildAt(pos - av.getFirstVisiblePosition()), pos, av.getItemIdAtPosition(pos));
        }
    }

    private void shot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View w : windows()) {
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            w.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file + ", " + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }
}
