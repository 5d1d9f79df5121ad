package com.huawei.hms.ml.scan;

/** Stand-in for the scan kit's code-type constants (the kit is not served by any registry here). */
public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 4;
}
