package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;

/**
 * Stand-in for the scan kit's camera screen: there is no camera, so it decodes the picture named by
 * the system property "scan.image" with ZXing and returns the text as an HmsScan in "SCAN_RESULT";
 * without a readable code it returns RESULT_CANCELED.
 */
public class ScanKitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("scan.image");
        Bitmap bmp = null;
        try (java.io.InputStream in = path == null ? null : new java.io.FileInputStream(path)) {
            // read with a plain stream: decodeFile needs java.io opened to the unnamed module on newer JVMs
            bmp = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (java.io.IOException e) {
            // no picture: cancelled below
        }
        try {
            int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
            bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels)))).getText();
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(text)));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
