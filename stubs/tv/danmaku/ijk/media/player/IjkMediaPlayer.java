package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ijkplayer's player (the library is not served by Maven Central). It plays nothing:
 * it keeps the options, the source and the surface it is given, and reports prepared as soon as
 * prepareAsync is called.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public final Map<String, Object> options = new HashMap<>();
    public Uri dataSource;
    public Surface surface;
    public boolean prepared;

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        dataSource = uri;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        surface = holder == null ? null : holder.getSurface();
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void prepareAsync() {
        prepared = true;
    }

    @Override
    public void stop() {
    }

    @Override
    public void reset() {
        prepared = false;
        dataSource = null;
    }

    @Override
    public void release() {
        prepared = false;
        surface = null;
    }
}
