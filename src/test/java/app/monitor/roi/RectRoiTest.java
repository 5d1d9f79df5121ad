package app.monitor.roi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Dragging a rectangle's corner resizes it; a drag that would leave the 1920x1080 image is
// dropped whole; the JSON copy (as used by "copy area") keeps the shape.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RectRoiTest {

    @Test
    public void cornerDragStaysInsideTheImage() throws Exception {
        RectRoi rect = new RectRoi();
        rect.setRect(10, 10, 100, 50);
        rect.setDragMode(2); // bottom-right corner

        rect.onDrag(5, 5, 1920, 1080);
        assertArrayEquals(new int[]{10, 10, 105, 55}, rect.bounds2);

        rect.onDrag(2000, 0, 1920, 1080);
        assertArrayEquals(new int[]{10, 10, 105, 55}, rect.bounds2);

        assertTrue(rect.containsPoint(60, 30));
        assertFalse(rect.containsPoint(200, 30));

        JSONObject json = rect.toJson();
        RectRoi copy = new RectRoi();
        copy.parseFromJson(json);
        assertArrayEquals(rect.bounds2, copy.bounds2);
    }
}
