package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ScanAddJobTest extends StandInHarness {

    @Test
    public void scanningADevicesQrCodeAddsItToTheNewMachine() throws Exception {
        // the QR code on camera SC24002
        BitMatrix code = new QRCodeWriter().encode("SC24002", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
        File png = File.createTempFile("scan-qr", ".png");
        ImageIO.write(img, "png", png);
        System.setProperty("scan.image", png.getPath());

        open(2);
        loginAdmin();
        activity.topBar.createMachineView.performClick();
        activity.editPopup.nameInput.setText("M2");
        activity.editPopup.okView.performClick();
        settle(300);
        activity.loadingOverlay.scanAddView.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        Activity kit = Robolectric.buildActivity(ScanKitActivity.class, scan.intent).setup().get();
        shadowOf(activity).receiveResult(scan.intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        settle(100);
        assertEquals(1, activity.addedObjects.size());
        assertEquals("SC24002", activity.addedObjects.get(0).getAccount());
        png.delete();
    }
}
