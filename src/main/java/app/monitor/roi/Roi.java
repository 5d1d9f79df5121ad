/*
 * Base for a region of interest drawn on a monitor view: an Android Path in local coordinates,
 * shifted on screen by offsetX and offsetY, plus detection settings chosen by mode. Subclasses
 * fill the path and override the geometry hooks, while this class supplies hit testing, outline
 * and label drawing. mode ties most methods together: applyDefaults, getLabel, setThreshold,
 * setSizeLimit, parseFromJson and toJson all branch on it, and the JSON pair maps it to and from a
 * func_type string. Instances sort by roiIndex.
 */
package app.monitor.roi;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.layout.MonitorView;

public class Roi  implements Comparable {
    public int type = -1;
    public int roiIndex = -1;
    public int detectIndex = 1;//默认是检测1

    /**
     * threshold, sizeLimit and range each hold two slots. Most modes keep both slots equal, and
     * only slot 0 is labelled and saved, while spot mode (1) keeps its two range slots distinct.
     */
    public int[] threshold = new int[2];//不同的算法模式对应的阈值参数
    public int[] sizeLimit = new int[2];
    public int[] range = new int[2];

    /**
     * Shown after the slash in the labels of modes 1, 4, 5, 6 and 7. The JSON methods here neither
     * read nor write it.
     */
    public String extraParam = "0";
    /**
     * Shape outline in local coordinates, without the offset applied.
     */
    public Path path = new Path();

    //记录算法ID：
    public int mode = 0;


    /**
     * Cached bounding box of the path. getBounds and the draw methods recompute it, while
     * containsPoint reads it as it stands.
     */
    public RectF bounds = new RectF();
    public Boolean visible = true;
    public Boolean selected = false;
    //选框偏移量
    public int offsetX = 0;
    public int offsetY = 0;
    public Boolean locked = false;
    /**
     * Read by a subclass's onDrag to decide which gesture a drag performs.
     */
    public int dragMode = 0;


    public Roi(){

    }


    public Roi(int type) {
        this.type = type;
    }
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    public boolean isVisible() {
        return visible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDragMode(int dragMode) {
        this.dragMode = dragMode;
    }

    /**
     * 是否包含该点
     */
    public boolean containsPoint(int x, int y) {
        // Shifts the screen point into path coordinates, then builds a region from the path
        // clipped to the cached bounds. If the bounds are stale, parts of the shape outside them
        // test as outside.
        x -= offsetX;
        y -= offsetY;
        Region region = new Region();
        region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return region.contains(x, y);
    }

    /**
     * These geometry hooks do nothing here, so a subclass that does not override them cannot be
     * dragged, resized or hit on its border.
     */
    public void onDrag(int endX, int endY, int limitWidth, int limitHeight) {
    }

    public void resize(int endX, int endY, int limitWidth, int limitHeight) {
    }

    /**
     * 是否点击在边上
     */
    public boolean isPointOnBorder(int x, int y) {
        return false;
    }

    /**
     * 形状类型
     */
    public int getShapeType() {
        return 0;
    }


    @Override
    public int compareTo(Object o) {
        // Orders by roiIndex ascending; for example, 2 against 5 gives −3. Passing anything but a
        // Roi throws ClassCastException.
        Roi r = (Roi) o;
        return this.roiIndex - r.roiIndex;
    }

    public void drawRoi(Canvas canvas, Paint paint) {
        // Draws the outline and label in the caller's current colour. The save and restoreToCount
        // pair undoes the translate, so later drawing on the canvas is not shifted.
        int count = canvas.save();
        canvas.translate(offsetX, offsetY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);

        String text = getLabel();
        path.computeBounds(bounds, true);
        // The label sits above the top-left corner of the shape's bounds, raised by half the small
        // text size.
        canvas.drawText(text, bounds.left, bounds.top - MonitorView.TEXT_SIZE_SMALL / 2, paint);
        canvas.restoreToCount(count);
    }

    /**
     * 绘制ROI
     */
    public void drawSelection(Canvas canvas, Paint paint) {
        // An invisible region draws nothing. Otherwise the colour is magenta when selected and
        // green when not, and that colour stays on the paint after the method returns.
        if (!visible) {
            return;
        }
        if (selected) {
            paint.setColor(Color.MAGENTA);
        } else {
            paint.setColor(Color.GREEN);
        }

        int count = canvas.save();
        canvas.translate(offsetX, offsetY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);

        String text = getLabel();
        path.computeBounds(bounds, true);
        canvas.drawText(text, bounds.left, bounds.top - MonitorView.TEXT_SIZE_SMALL / 2, paint);

        // In mode 0, a selected region also shows a red square of side sqrt(sizeLimit[0]), set
        // left of the centre by a fifth of the width, and a green square of side range[0].
        // Example: sizeLimit 100 and range 5 give sides of 10 and 5, after integer division when
        // halving.
        if (mode == 0 && selected) {
            paint.setStyle(Paint.Style.STROKE);
            int aperture = range[0];
            int smallArea = sizeLimit[0];
            float centerX = (int) getBounds().centerX();
            float centerY = (int) getBounds().centerY();
            paint.setColor(Color.RED);
            RectF rect1 = new RectF();
            rect1.left = centerX - (int) Math.sqrt(smallArea) / 2 - getBounds().width() / 5;
            rect1.top = centerY - (int) Math.sqrt(smallArea) / 2;
            rect1.right = rect1.left + (int) Math.sqrt(smallArea);
            rect1.bottom = rect1.top + (int) Math.sqrt(smallArea);
            canvas.drawRect(rect1, paint);
            paint.setColor(Color.GREEN);
            RectF rect = new RectF();
            rect.left = centerX - aperture / 2 - -getBounds().width() / 5;
            rect.top = centerY - aperture / 2;
            rect.right = rect.left + aperture;
            rect.bottom = rect.top + aperture;
            canvas.drawRect(rect, paint);

        }

        canvas.restoreToCount(count);
    }

    /**
     * Recomputes the cached bounds from the path before returning them. Callers get the shared
     * RectF, so editing it changes the cached bounds.
     */
    public RectF getBounds() {
        path.computeBounds(bounds, true);
        return bounds;
    }


    /**
     * 获取文字
     */
    public String getLabel() {
        // Builds index:values/extra text for the current mode. Example: mode 1 with roiIndex 3,
        // threshold 80, sizeLimit 500 and extraParam "0" gives 3:80-500/0. A mode outside 0 to 7
        // yields an empty label.
        String label = "";
        if (mode == 0) {
            label = String.format("%d:%d-%d/0", roiIndex, 0, sizeLimit[0]);
        } else if (mode == 1) {
            label = String.format("%d:%d-%d/%s", roiIndex, threshold[0], sizeLimit[0], extraParam);
        } else if (mode == 2) {
            label = String.format("%d:0/0", roiIndex);
        } else if (mode == 3) {
            label = String.format("%d:%d/0", roiIndex, threshold[0]);
        } else if (mode == 4) {
            label = String.format("%d:0-%d/%s", roiIndex, sizeLimit[0], extraParam);
        } else if (mode == 5) {
            label = String.format("%d:0-%d/%s", roiIndex, sizeLimit[0], extraParam);
        } else if (mode == 6) {
            label = String.format("%d:%d-%d/%s", roiIndex, threshold[0], 100, extraParam);
        } else if (mode == 7) {
            label = String.format("%d:%d-%d/%s", roiIndex, threshold[0], 100, extraParam);
        }

        return label;
    }



    /**
     * Overwrites the settings with the defaults for the current mode, so mode must be set first.
     * Mode 2 changes nothing and modes 3 and 6 change only the threshold; any setting a mode does
     * not touch keeps its earlier value.
     */
    public void applyDefaults() {
        if (mode == 0) {
            threshold[0] = 25;
            threshold[1] = 25;
            sizeLimit[0] = 100;
            sizeLimit[1] = 100;
            range[0] = 5;
            range[1] = 5;

        } else if (mode == 1) {
            threshold[0] = 80;
            threshold[1] = 80;
            sizeLimit[0] = 500;
            sizeLimit[1] = 500;
            range[0] = 0;
            range[1] = 50;


        } else if (mode == 3) {
            threshold[0] = 10;
            threshold[1] = 10;

        } else if (mode == 4) {
            threshold[0] = 50;
            threshold[1] = 50;
            sizeLimit[0] = 100;
            sizeLimit[1] = 100;


        } else if (mode == 5) {
            threshold[0] = 200;
            threshold[1] = 200;
            sizeLimit[0] = 100;
            sizeLimit[1] = 100;


        } else if (mode == 6) {
            threshold[0] = 80;
            threshold[1] = 80;


        } else if (mode == 7) {
            threshold[0] = 128;
            threshold[1] = 128;
            sizeLimit[0] = 100;
            sizeLimit[1] = 100;
            range[0] = 1;
            range[1] = 1;
        }
    }

    /**
     * In mode 1 both slots are set whatever idx is. In other modes only slot idx is set, so idx
     * must be 0 or 1.
     */
    public void setThreshold(int idx, int threshold) {
        if (mode == 1) {
            this.threshold[0] = threshold;
            this.threshold[1] = threshold;
        } else {
            this.threshold[idx] = threshold;
        }
    }

    /**
     * Follows the same rule as setThreshold: mode 1 writes both slots, and other modes write only
     * slot idx.
     */
    public void setSizeLimit(int idx, int sizeLimit) {
        if (mode == 1) {
            this.sizeLimit[0] = sizeLimit;
            this.sizeLimit[1] = sizeLimit;
        } else {
            this.sizeLimit[idx] = sizeLimit;
        }
    }

    /**
     * Reads the indices, func_type and func_params, clamps each parameter to the range allowed for
     * that type and sets mode to match. A missing key or array entry throws JSONException, and an
     * unrecognised func_type leaves mode and settings unchanged. Example: flaw with 300, 50, 0
     * stores threshold 255, sizeLimit 50 and range 1.
     */
    public void parseFromJson(JSONObject itemObj) throws JSONException {
        detectIndex = itemObj.getInt("detect_index");
        roiIndex = itemObj.getInt("roi_index");
        String funcType = itemObj.getString("func_type");
        JSONArray funcParams = itemObj.getJSONArray("func_params");


        if ("flaw".equals(funcType)) {
            int threshold = funcParams.getInt(0);
            threshold = threshold > 255 ? 255 : threshold;
            threshold = threshold < 0 ? 0 : threshold;
            this.threshold[0] = threshold;
            this.threshold[1] = threshold;

            int sizeLimit = funcParams.getInt(1);
            sizeLimit = sizeLimit > 1000 ? 1000 : sizeLimit;
            sizeLimit = sizeLimit < 0 ? 0 : sizeLimit;
            this.sizeLimit[0] = sizeLimit;
            this.sizeLimit[1] = sizeLimit;

            int range = funcParams.getInt(2);
            range = range > 10 ? 10 : range;
            range = range < 1 ? 1 : range;
            this.range[0] = range;
            this.range[1] = range;
            mode = 0;

        } else if ("spot".equals(funcType)) {
            int threshold = funcParams.getInt(0);
            threshold = threshold > 99999 ? 99999 : threshold;
            threshold = threshold < 0 ? 0 : threshold;
            this.threshold[0] = threshold;
            this.threshold[1] = threshold;

            int sizeLimit = funcParams.getInt(1);
            sizeLimit = sizeLimit > 99999 ? 99999 : sizeLimit;
            sizeLimit = sizeLimit < 0 ? 0 : sizeLimit;
            this.sizeLimit[0] = sizeLimit;
            this.sizeLimit[1] = sizeLimit;

            // Spot keeps its two range values separately, each clamped to 0 to 255.
            int range00 = funcParams.getInt(2);
            range00 = range00 > 255 ? 255 : range00;
            range00 = range00 < 0 ? 0 : range00;
            this.range[0] = range00;

            int range01 = funcParams.getInt(3);
            range01 = range01 > 255 ? 255 : range01;
            range01 = range01 < 0 ? 0 : range01;
            this.range[1] = range01;
            mode = 1;

        } else if ("ignore".equals(funcType)) {
            mode = 2;
        } else if ("location".equals(funcType)) {
            int threshold = funcParams.getInt(0);
            threshold = threshold > 100 ? 100 : threshold;
            threshold = threshold < 1 ? 1 : threshold;
            this.threshold[0] = threshold;
            this.threshold[1] = threshold;
            mode = 3;

        } else if ("black_spot_area".equals(funcType)) {
            int threshold = funcParams.getInt(0);
            threshold = threshold > 255 ? 255 : threshold;
            threshold = threshold < 0 ? 0 : threshold;
            this.threshold[0] = threshold;
            this.threshold[1] = threshold;

            int sizeLimit = funcParams.getInt(1);
            sizeLimit = sizeLimit > 50000 ? 50000 : sizeLimit;
            sizeLimit = sizeLimit < 0 ? 0 : sizeLimit;
            this.sizeLimit[0] = sizeLimit;
            this.sizeLimit[1] = sizeLimit;
            mode = 4;

        } else if ("white_spot_area".equals(funcType)) {
            int threshold = funcParams.getInt(0);
            threshold = threshold > 255 ? 255 : threshold;
            threshold = threshold < 0 ? 0 : threshold;
            this.threshold[0] = threshold;
            this.threshold[1] = threshold;

            int sizeLimit = funcParams.getInt(1);
            sizeLimit = sizeLimit > 50000 ? 50000 : sizeLimit;
            sizeLimit = sizeLimit < 0 ? 0 : sizeLimit;
            this.sizeLimit[0] = sizeLimit;
            this.sizeLimit[1] = sizeLimit;
            mode = 5;


        } else if ("similarity".equals(funcType)) {
            int threshold = funcParams.getInt(0);
            threshold = threshold > 100 ? 100 : threshold;
            threshold = threshold < 0 ? 0 : threshold;
            this.threshold[0] = threshold;
            this.threshold[1] = threshold;
            mode = 6;

        } else if ("white_spot_num".equals(funcType)) {
            int threshold = funcParams.getInt(0);
            threshold = threshold > 255 ? 255 : threshold;
            threshold = threshold < 0 ? 0 : threshold;
            this.threshold[0] = threshold;
            this.threshold[1] = threshold;

            int sizeLimit = funcParams.getInt(1);
            sizeLimit = sizeLimit > 100 ? 100 : sizeLimit;
            sizeLimit = sizeLimit < 0 ? 0 : sizeLimit;
            this.sizeLimit[0] = sizeLimit;
            this.sizeLimit[1] = sizeLimit;

            int range = funcParams.getInt(2);
            range = range > 100 ? 100 : range;
            range = range < 1 ? 1 : range;
            this.range[0] = range;
            this.range[1] = range;
            mode = 7;
        }
    }

    /**
     * Writes the mode's settings back in the order parseFromJson reads them, from slot 0 except
     * for spot's second range value. A mode outside 0 to 7 throws JSONException, so no object is
     * ever produced without a func_type.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("detect_index", detectIndex);
        json.put("roi_index", roiIndex);

        String funcType;
        JSONArray funcParams = new JSONArray();

        if (mode == 0) {
            funcType = "flaw";
            funcParams.put(0, threshold[0]);
            funcParams.put(1, sizeLimit[0]);
            funcParams.put(2, range[0]);

        } else if (mode == 1) {
            funcType = "spot";
            funcParams.put(0, threshold[0]);
            funcParams.put(1, sizeLimit[0]);
            funcParams.put(2, range[0]);
            funcParams.put(3, range[1]);

        } else if (mode == 2) {
            // ignore carries an empty func_params array, and parseFromJson still requires that key
            // to be present.
            funcType = "ignore";

        } else if (mode == 3) {
            funcType = "location";
            funcParams.put(0, threshold[0]);

        } else if (mode == 4) {
            funcType = "black_spot_area";
            funcParams.put(0, threshold[0]);
            funcParams.put(1, sizeLimit[0]);

        } else if (mode == 5) {
            funcType = "white_spot_area";
            funcParams.put(0, threshold[0]);
            funcParams.put(1, sizeLimit[0]);

        } else if (mode == 6) {
            funcType = "similarity";
            funcParams.put(0, threshold[0]);

        } else if (mode == 7) {
            funcType = "white_spot_num";
            funcParams.put(0, threshold[0]);
            funcParams.put(1, sizeLimit[0]);
            funcParams.put(2, range[0]);

        } else {
            throw new JSONException("ROI算法类型非法");
        }
        json.put("func_type", funcType);
        json.put("func_params", funcParams);

        return json;
    }

}
