/*
 * Connects a stream view's TextureView surface to its player and records when frames arrive. A new
 * Surface wraps the texture once it becomes available. Destruction releases both the Surface and
 * the SurfaceTexture.
 */
package app.monitor.layout;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * Texture输出回调
 * 
 */
public class RoiSurfaceListener implements TextureView.SurfaceTextureListener {
    public final MonitorView.StreamView surfaceHolder;
    
    public RoiSurfaceListener(MonitorView.StreamView surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The media player gets this Surface here and on a size change, and only if both exist.
        surfaceHolder.surface = new Surface(surface);
        if (surfaceHolder.player != null) {
            surfaceHolder.player.setSurface(surfaceHolder.surface);
        }
    }

    // 释放SurfaceTexture
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (surfaceHolder.surface != null) {
            // The Surface is released and cleared before the texture. A later size change then
            // finds no surface and skips setSurface.
            surfaceHolder.surface.release();
            surfaceHolder.surface = null;
        }
        surface.release();
        // Returning false tells TextureView that the SurfaceTexture is released by this listener,
        // which matches the release call above.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (surfaceHolder.player != null
                && surfaceHolder.surface != null) {
            surfaceHolder.player.setSurface(surfaceHolder.surface);
        }
    }

    // 记录画面更新时间
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Wall-clock milliseconds of the latest frame.
        surfaceHolder.lastUpdateTime = System.currentTimeMillis();
    }
}
