/*
 * Keeps a circular region as centre, inner radius and outer radius in circleParams and mirrors
 * only the outer circle into the inherited path, so the base class's hit testing, bounds and
 * outline drawing all see the outer disc. Every geometry change goes through setCircle, which must
 * run after the array changes so that path and bounds stay in step. isPointOnBorder and resize
 * take screen points and remove offsetX and offsetY, while onDrag takes deltas and adds the
 * offsets back only for its edge checks. toJson and parseFromJson carry the four values in the
 * order centre x, centre y, inner radius, outer radius.
 */
package app.monitor.roi;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.layout.MonitorView;

public class CircleRoi extends Roi {

    /**
     * 圆形的参数：圆心坐标x，y，内径，外径
     */
    public int[] circleParams = {0, 0, 0, 0};

    public CircleRoi() {
        super(1);
        Point offset = new Point();
    }

    /**
     * 形状类型
     */
    @Override
    public int getShapeType() {
        return 3;
    }

    /**
     * A point counts as on the border when its distance from the centre lies strictly between
     * outRadius minus and outRadius plus MonitorView.TEXT_SIZE_LARGE, so the hit zone is a ring
     * around the outer circle. The inner circle is never tested.
     */
    @Override
    public boolean isPointOnBorder(int x, int y) {
        x -= offsetX;
        y -= offsetY;
        final int centerX = circleParams[0];
        final int centerY = circleParams[1];
        final int outRadius = circleParams[3];

        double pointDistance = (x - centerX) * (x - centerX) + (y - centerY) * (y - centerY);
        if (Math.sqrt(pointDistance) < outRadius + MonitorView.TEXT_SIZE_LARGE && Math.sqrt(pointDistance) > outRadius - MonitorView.TEXT_SIZE_LARGE) {
            return true;
        }


        return false;
    }


    /**
     * 改变ROI的大小
     */
    @Override
    public void resize(int newX, int newY, int limitWidth, int limitHeight) {
        // Sets the outer radius to the distance from the centre to the touch point and keeps the
        // centre and inner radius. maxX and maxY are the limits expressed in the circle's own
        // coordinates.
        int maxX = limitWidth - offsetX;
        int maxY = limitHeight - offsetY;

        final int centerX = circleParams[0];
        final int centerY = circleParams[1];
        final int innerRadius = circleParams[2];

        newX = newX - offsetX - centerX;
        newY = newY - offsetY - centerY;
        // Example: centre (100,100), offsets 0 and a touch at (130,140) give legs of 30 and 40, so
        // the radius is 50.
        int newRadius = (int) Math.sqrt(newX * newX + newY * newY);
        // A touch inside the inner circle would leave the outer radius smaller than the inner one,
        // so the radius is pushed just past the inner radius instead.
        if (newRadius < innerRadius) {
            newRadius = innerRadius + 6;
        }

        // These four checks shrink the radius so the circle fits the left, top, right and bottom
        // edges in turn; the left check leaves a radius of centerX + offsetX. Example: centre x
        // 100, offset 0, limit width 150 and radius 80 make the right check give 150 − 100 = 50.
        if (centerX - newRadius + offsetX < 0) {
            newRadius += centerX - newRadius + offsetX;
        }

        if (centerY - newRadius + offsetY < 0) {
            newRadius += centerY - newRadius + offsetY;
        }

        if (centerX + newRadius > maxX) {
            newRadius -= centerX + newRadius - maxX;
        }

        if (centerY + newRadius > maxY) {
            newRadius -= centerY + newRadius - maxY;
        }

        setCircle(centerX, centerY, innerRadius, newRadius);
    }

    /**
     * 通过拖动移动ROI
     */
    @Override
    public void onDrag(int dx, int dy, int limitWidth, int limitHeight) {
        // dragMode picks the gesture: 0 moves the whole circle by (dx, dy), 1 changes the inner
        // radius by dx and 2 changes the outer radius by dx. dy is ignored in modes 1 and 2, and
        // other values do nothing.
        if (dragMode == 0) {
            int centerX = circleParams[0];
            int centerY = circleParams[1];
            final int innerRadius = circleParams[2];
            final int outRadius = circleParams[3];
            centerX += dx;
            centerY += dy;

            // A move that would push the outer circle past any limit is dropped entirely rather
            // than clamped, so the circle stays where it was. Example: centre x 50, outer radius
            // 40, offset 0 and dx −20 give 30 − 40 < 0, so the method returns.
            if ((centerX - outRadius + offsetX) < 0) {
                return;
            }
            if ((centerX + outRadius + offsetX) > limitWidth) {
                return;
            }

            if ((centerY - outRadius + offsetY) < 0) {
                return;
            }
            if ((centerY + outRadius + offsetY) > limitHeight) {
                return;
            }

            setCircle(centerX, centerY, innerRadius, outRadius);
        } else if (dragMode == 1) {

            final int centerX = circleParams[0];
            final int centerY = circleParams[1];
            int innerRadius = circleParams[2];
            final int outRadius = circleParams[3];

            innerRadius += dx;
            // Keeps the inner radius between 0 and the outer radius.
            innerRadius = innerRadius > outRadius ? outRadius : innerRadius;
            innerRadius = innerRadius < 0 ? 0 : innerRadius;

            setCircle(centerX, centerY, innerRadius, outRadius);
        } else if (dragMode == 2) {

            final int centerX = circleParams[0];
            final int centerY = circleParams[1];
            final int innerRadius = circleParams[2];
            int outRadius = circleParams[3];

            outRadius += dx;
            // The outer radius may not drop below the inner radius or below 1. It is then shrunk
            // to fit each edge, in the same way resize does.
            outRadius = outRadius < innerRadius ? innerRadius : outRadius;
            outRadius = outRadius < 1 ? 1 : outRadius;

            if ((centerX - outRadius + offsetX) < 0) {
                outRadius += (centerX - outRadius + offsetX);
            }
            if ((centerY - outRadius + offsetY) < 0) {
                outRadius += (centerY - outRadius + offsetY);
            }
            if ((centerX + outRadius + offsetX) > limitWidth) {
                outRadius -= (centerX + outRadius + offsetX - limitWidth);
            }
            if ((centerY + outRadius + offsetY) > limitHeight) {
                outRadius -= (centerY + outRadius + offsetY - limitHeight);
            }

            setCircle(centerX, centerY, innerRadius, outRadius);
        }
    }


    @Override
    public void drawRoi(Canvas canvas, Paint paint) {
        // The base class draws the outer circle and the label. The inner circle is added only when
        // its radius is positive.
        super.drawRoi(canvas, paint);
        if (circleParams[2] <= 0) {
            return;
        }

        int count = canvas.save();
        canvas.translate(offsetX, offsetY);
        // The caller's colour is restored afterwards, but the paint style is left as STROKE.
        int color = paint.getColor();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(circleParams[0], circleParams[1], circleParams[2], paint);
        paint.setColor(color);
        canvas.restoreToCount(count);
    }

    /**
     * 绘制ROI
     */
    @Override
    public void drawSelection(Canvas canvas, Paint paint) {
        // Adds the yellow inner circle on top of the base selection outline, only when the region
        // is visible and the inner radius is positive.
        super.drawSelection(canvas, paint);
        if (!isVisible()) {
            return;
        }

        int count = canvas.save();
        canvas.translate(offsetX, offsetY);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GREEN);

        final int centerX = circleParams[0];
        final int centerY = circleParams[1];
        final int innerRadius = circleParams[2];
        if (innerRadius > 0) {
            paint.setColor(Color.YELLOW);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, innerRadius, paint);
        }

        canvas.restoreToCount(count);
    }

    /**
     * 设置圆形的参数
     */
    public void setCircle(int centerX, int centerY, int innerRadius, int outRadius) {
        circleParams[0] = centerX;
        circleParams[1] = centerY;
        circleParams[2] = innerRadius;
        circleParams[3] = outRadius;

        // The path holds only the outer circle, so containsPoint treats the whole disc, inner part
        // included, as inside. Recomputing the bounds here keeps the cached rectangle that
        // containsPoint reads up to date.
        path.reset();
        path.addCircle(circleParams[0], circleParams[1], circleParams[3], Path.Direction.CCW);
        path.computeBounds(getBounds(), true);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();

        json.put("roi_type", "circle");
        JSONArray roiInfosJson = new JSONArray();
        // The centre is written with the offset added, while the two radii are written as they
        // are.
        roiInfosJson.put(0, circleParams[0] + offsetX);
        roiInfosJson.put(1, circleParams[1] + offsetY);
        roiInfosJson.put(2, circleParams[2]);
        roiInfosJson.put(3, circleParams[3]);
        json.put("roi_infos", roiInfosJson);
        return json;
    }

    @Override
    public void parseFromJson(JSONObject itemObj) throws JSONException {
        super.parseFromJson(itemObj);
        // Reads the four values in the order toJson writes them and passes them to setCircle. A
        // missing or short roi_infos array throws JSONException.
        JSONArray jsonArray = itemObj.getJSONArray("roi_infos");
        int centerX = jsonArray.getInt(0);
        int centerY = jsonArray.getInt(1);
        int innerRadius = jsonArray.getInt(2);
        int outRadius = jsonArray.getInt(3);
        setCircle(centerX, centerY, innerRadius, outRadius);
    }
}
