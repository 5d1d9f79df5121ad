package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * Stand-in for the scan kit's entry point (the kit is not served by any registry here): starts
 * {@link ScanKitActivity}, which reads the code with ZXing and returns it as "SCAN_RESULT".
 */
public class ScanUtil {
    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class)
                .putExtra("scan_types", options.scanTypes), requestCode);
        return 0;
    }
}
