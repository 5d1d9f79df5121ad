// Stand-in for the OpenCV Android SDK class of the same name: it loads the desktop natives
// shipped in org.openpnp:opencv instead of the Android ones.
package org.opencv.android;

public class OpenCVLoader {
    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (loaded) {
            return true;
        }
        try {
            nu.pattern.OpenCV.loadLocally();
            loaded = true;
        } catch (Throwable local) {
            try {
                nu.pattern.OpenCV.loadShared();
                loaded = true;
            } catch (Throwable shared) {
                loaded = false;
            }
        }
        return loaded;
    }
}
