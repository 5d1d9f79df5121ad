package app.camera.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.IOException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The messages the cameras send: run-state pushes, discovery replies and result masks.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmartMonitorTest {

    @Test
    public void runStatePushBecomesMonitorState() throws Exception {
        JSONObject json = new JSONObject("{\"io_input\":[1,0,1],\"io_output\":[0,1],\"deviceid\":\"cam-1\","
                + "\"state\":3,\"state_describe\":\"NG\",\"detect_ng\":2,\"detect_number\":40,\"fps\":9,"
                + "\"dutycycle\":0.5,\"cur_detect\":1,\"betaken_appip\":\"127.0.0.9\","
                + "\"betaken_account\":[\"admin\",\"op\"],\"package_index\":17,\"session\":\"s\","
                + "\"input_timeout\":true,\"sys_stop\":false,\"warn_msg\":\"door open\"}");
        SmartMonitor.MonitorState state = new SmartMonitor.MonitorState(json);
        assertEquals(3, state.state);
        assertEquals("NG", state.stateDescribe);
        assertEquals(3, state.ioInput.length);
        assertEquals(1, state.ioOutput[1]);
        assertEquals(40, state.detectNumber);
        assertEquals(1, state.curDetect);
        assertEquals("127.0.0.9", state.appIp);
        assertEquals("op", state.betakenAccounts[1]);
        assertEquals(17, state.packageIndex);
        assertTrue(state.inputTimeout);
        assertFalse(state.systemStop);
        assertEquals("door open", state.warnMsg);
    }

    @Test
    public void discoveryReplyBecomesChannelSpec() throws Exception {
        String reply = "<C;21;cam-1;(Machine A);(io-1;127.0.0.5);();(cam-2;127.0.0.3;cam-3;127.0.0.4)>";
        SmartMonitor.ChannelSpec spec = new SmartMonitor.ChannelSpec(reply);
        assertEquals("cam-1", spec.thermalChannel);
        assertEquals("Machine A", spec.leftCamera);
        assertEquals("io-1", spec.mainCamera.first);
        assertEquals("127.0.0.5", spec.mainCamera.second);
        assertNull(spec.subCamera);
        assertEquals(2, spec.extraCameras.size());
        assertEquals("cam-3", spec.extraCameras.get(1).first);
        assertEquals(reply, spec.toString());
        assertEquals("<(Machine A);(io-1);();(cam-2;cam-3)>", spec.toSignature());
        try {
            new SmartMonitor.ChannelSpec("<C;21;cam-1;(A);(io-1);();()>");
            throw new AssertionError("a half pair must be rejected");
        } catch (IOException expected) {
            assertEquals("IO信息非法！", expected.getMessage());
        }
    }

    @Test
    public void maskShowsOnlyFailedAreas() throws Exception {
        assertTrue(OpenCVLoader.initDebug());
        Mat mask = new Mat(20, 20, CvType.CV_8UC1, new Scalar(255));
        JSONArray rois = new JSONArray("[{\"result\":true,\"roi_type\":\"rect\",\"roi_infos\":[0,0,5,5]},"
                + "{\"result\":false,\"roi_type\":\"rect\",\"roi_infos\":[10,10,5,5]}]");
        Bitmap bmp = new SmartMonitor.RoiMaskResult("s1", rois, mask).mask;
        assertEquals(20, bmp.getWidth());
        assertEquals(0, Color.alpha(bmp.getPixel(2, 2)));
        assertEquals(Color.RED, bmp.getPixel(12, 12));

        JSONArray passed = new JSONArray("[{\"result\":true,\"roi_type\":\"rect\",\"roi_infos\":[0,0,5,5]}]");
        Bitmap clear = new SmartMonitor.RoiMaskResult("s2", passed, new Mat(20, 20, CvType.CV_8UC1, new Scalar(255))).mask;
        assertEquals(0, Color.alpha(clear.getPixel(12, 12)));
    }

    @Test
    public void maskPushWithoutBoundaryOrMaskPartIsRefused() throws Exception {
        app.http.HttpRequestHeaders push = new app.http.HttpRequestHeaders();
        push.headers.put("User-Agent", "cam-1#1");
        push.headers.put("Content-Type", "application/json");
        push.secret = "{}".toCharArray();
        try {
            new SmartMonitor.RoiMaskResult(push);
            throw new AssertionError("a body without a boundary must be refused");
        } catch (Exception expected) {
            assertEquals("分界线不存在，无法解析multipart/form-data消息！", expected.getMessage());
        }
        push.headers.put("Content-Type", "multipart/form-data; boundary=B0");
        push.secret = ("B0\r\nContent-Disposition: form-data; name=\"result\"\r\nContent-Type: application/json\r\n\r\n"
                + "{\"rois\":[]}\r\nB0\r\nContent-Disposition: form-data; name=\"maskmat-info\"\r\nContent-Type: application/json"
                + "\r\n\r\n{\"datakey\":\"m\",\"channels\":1,\"data_type\":\"raw\",\"size_width\":2,\"size_height\":2}\r\nB0--\r\n")
                .toCharArray();
        try {
            new SmartMonitor.RoiMaskResult(push);
            throw new AssertionError("a mask without its binary part must be refused");
        } catch (Exception expected) {
            assertEquals("找不到maskmat的二进制体！", expected.getMessage());
        }
    }
}
