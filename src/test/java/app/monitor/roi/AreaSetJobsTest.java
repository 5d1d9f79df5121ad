package app.monitor.roi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.melratro.moldmonitor.R;
import app.monitor.adapter.SecondaryMenuAdapter;
import android.view.MotionEvent;

import com.blankj.utilcode.util.Utils;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;

import devicestandin.DeviceStandIn;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;
import app.monitor.layout.MonitorView;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class AreaSetJobsTest {
    DeviceStandIn standIn;
    MonitorActivity activity;

    MonitorView openAreaSet() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Utils.init(app);
        Machine machine = new Machine("M-01", "", app);
        for (int i = 0; i < 2; i++) {
            DeviceStandIn.Device d = standIn.devices.get(i);
            SmartMonitor camera = new SmartMonitor(app, "", d.id, d.ip, "key" + i, d.id);
            camera.running = true;
            machine.addSlot(new ItemWrapper<>(camera));
        }
        machine.params.projectParamGroups.add("P-01");
        app.currentConfig = machine;
        app.configs = Collections.singletonList(machine);
        UserAccount admin = new UserAccount();
        admin.account = "admin";
        admin.type = 0;
        app.user = admin;
        activity = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        assertTrue(until(5000, () -> !activity.groupLayout.initMonitor));
        activity.menuBar.menuAdapter.itemClickListener.onItemClick(2);
        MonitorView view = activity.groupLayout.getShowMaxMonitorView();
        assertTrue(until(5000, () -> view.getLoadingState() == 0 && view.getPictureDisplayTotalNum() > 0));
        return view;
    }

    @Before
    public void startStandIn() throws Exception {
        standIn = DeviceStandIn.start(2, 2);
    }

    @Test
    public void drawShapes() throws Exception {
        MonitorView v = openAreaSet();
        pick(7);
        drag(v, 100, 100, 400, 300);
        System.out.println("after rect: type " + v.getDrawROIType() + " rois " + v.getCurrentDisplayROIList().size());
        tap(v, 1500, 900);
        System.out.println("after tap: type " + v.getDrawROIType());
        pick(8);
        drag(v, 800, 500, 900, 500);
        tap(v, 1500, 900);
        pick(10);
        drag(v, 1000, 100, 1200, 150, 1100, 300);
        tap(v, 1500, 900);
        pick(9);
        tap(v, 100, 700);
        tap(v, 300, 700);
        tap(v, 200, 900);
        System.out.println("poly item: " + activity.menuBar.menuItems.get(2).title);
        activity.menuBar.menuAdapter.itemClickListener.onItemClick(2);
        for (Roi r : v.getCurrentDisplayROIList()) System.out.println(r.toJson());
        System.out.println("type " + v.getDrawROIType());
    }

    @Test
    public void selectMoveResizeAndPreview() throws Exception {
        for (int i = 0; i < 2; i++) standIn.devices.get(i).detectParams.addProperty("c_start_spotdetect", true);
        MonitorView v = openAreaSet();
        pick(7);
        drag(v, 100, 100, 400, 300);
        tap(v, 1500, 900);
        tap(v, 200, 200);
        Roi r = v.getSelectROIItem();
        System.out.println("selected " + r + " panel " + v.roiParamsView + " toolbar " + v.roiToolbar);
        drag(v, 200, 200, 300, 250);
        System.out.println("moved " + r.toJson());
        drag(v, 500, 400, 600, 450);
        System.out.println("resized " + r.toJson());
        v.roiParamsView.algorithmText.performClick();
        System.out.println("algo " + r.toJson());
        until(3000, () -> r.extraParam != null && !r.extraParam.isEmpty());
        System.out.println("extra " + r.extraParam + " bmp " + v.getDrawView().bitmap);
        v.roiParamsView.paramOneBar.plusButton.performClick();
        settle(1000);
        System.out.println("extra " + r.extraParam + " " + r.toJson());
    }

    void pick(int value) throws Exception {
        activity.menuBar.menuAdapter.itemClickListener.onItemClick(2);
        View root = activity.menuBar.secMenuPopup.getContentView();
        RecyclerView rv = root.findViewById(R.id.rv_sec_menu);
        ((SecondaryMenuAdapter) rv.getAdapter()).clickListener.onItemClick(value);
        settle(50);
    }

    long t;

    void touch(MonitorView v, int action, float ix, float iy) {
        float x = ix * v.getAllScale() + v.getAllTranX(), y = iy * v.getAllScale() + v.getAllTranY();
        t = SystemClock.uptimeMillis();
        v.getDrawView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    void drag(MonitorView v, float... p) throws Exception {
        touch(v, MotionEvent.ACTION_DOWN, p[0], p[1]);
        for (int i = 2; i < p.length; i += 2) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            touch(v, MotionEvent.ACTION_MOVE, p[i], p[i + 1]);
        }
        touch(v, MotionEvent.ACTION_UP, p[p.length - 2], p[p.length - 1]);
        settle(400);
    }

    void tap(MonitorView v, float ix, float iy) throws Exception {
        drag(v, ix, iy);
    }

    static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        } while (System.currentTimeMillis() < end);
    }

    static boolean until(long ms, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(100);
        return done.getAsBoolean();
    }

    @After
    public void close() {
        if (standIn != null) standIn.stop();
    }
}
