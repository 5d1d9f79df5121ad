/*
 * Runnable that hands one captured bitmap to the owner's frameCallback, checking for a null
 * callback only when it runs rather than when it is built.
 */
package app.camera.model;

import android.graphics.Bitmap;

public class BitmapDeliverTask implements Runnable {
        public final SmartMonitor owner;
        public final Bitmap bitmap;
        public BitmapDeliverTask(SmartMonitor owner, Bitmap bitmap) {
            this.owner = owner; this.bitmap = bitmap;
        }
        @Override
        public void run() {
            if (owner.frameCallback != null) {
                owner.frameCallback.onFrame(bitmap);
            }
        }
    }
