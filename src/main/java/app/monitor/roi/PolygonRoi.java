/*
 * Holds a polygon region as a list of vertices kept relative to offsetX/offsetY, and mirrors them
 * into the shared path used for drawing and bounds. Vertices are added one at a time with addPoint
 * and finished with closeShape, which is how parseFromJson rebuilds a stored shape; toJson writes
 * them back with the offset added. Editing works by hit-testing with isPointOnBorder, which
 * records the touched vertex, and then moving a vertex with resize or onDrag, both of which
 * rebuild the path.
 */
package app.monitor.roi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import app.monitor.layout.MonitorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多边形区域
 */
public class PolygonRoi extends Roi {

	/**
	 * Coordinates are local: a stored value plus offsetX/offsetY gives the canvas position, as
	 * toJson shows.
	 */
	public List<Point> vertices = new ArrayList<>();
	public boolean closed = false;
	/**
	 * Index of the vertex last hit by isPointOnBorder; resize moves this vertex, while onDrag and
	 * drawSelection use dragMode instead.
	 */
	public int dragPoint = 0;

	public PolygonRoi(){
		super(2);
	}

	@Override
    public void resize(int x, int y, int w, int h) {

        // Converts the touch position into local vertex coordinates; w and h are not used for
        // polygons.
        x -= offsetX;

        y -=offsetY;

        vertices.get(dragPoint).set(x, y);

		rebuildPath();
    }

	@Override
	public void onDrag(int deltaX,int deltaY, int width, int height){
		Point pos = vertices.get(dragMode);
		int x = pos.x + deltaX;
		int y = pos.y + deltaY;

		// The whole move is rejected if the new position, once the offset is added, falls outside
		// 0..width or 0..height. For example, offsetX 50 and a new x of -60 give left -10, so the
		// vertex stays where it was.
		int left = x + offsetX;
		if (left < 0)
			return;

		int right = left;
		if (right > width)
			return;

		int top = y + offsetY;
		if (top < 0)
			return;

		int bottom = top;
		if(bottom > height)
			return;

		pos.set(x, y);
		rebuildPath();
	}

	@Override
	public void drawSelection(Canvas canvas, Paint paint) {
        super.drawSelection(canvas, paint);
        if (!isVisible())
            return;

        int saveState = canvas.save();
        canvas.translate(offsetX, offsetY);

        paint.setStyle(Paint.Style.FILL);

        // A ring marks the active vertex while the shape is selected or still being drawn.
        if (isSelected() || !closed) {
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(vertices.get(dragMode).x, vertices.get(dragMode).y, MonitorView.TEXT_SIZE_LARGE / 2.0F, paint);
        } else {
            paint.setColor(0xff00ff00);
        }

        // While the outline is still open, a 20-pixel cross marks the most recently added vertex.
        if (vertices.size() > 1 && !closed) {
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.FILL);
            Point center = vertices.get(vertices.size() - 1);
            canvas.drawLine(center.x - 10, center.y, center.x + 10, center.y, paint);
            canvas.drawLine(center.x, center.y - 10, center.x, center.y + 10, paint);
        }

        canvas.restoreToCount(saveState);
    }

	/**
	 * 返回顶点数量
	 */
	@Override
	public int getShapeType() {
		return vertices.size();
	}

	/**
	 * 判断点是否靠近某个顶点
	 */
	@Override
	public boolean isPointOnBorder(int x, int y) {
		x -= offsetX;
		y -= offsetY;

		int idx = 0;
		// The first vertex whose x and y both lie within TEXT_SIZE_LARGE of the point wins; with
		// no vertices this returns false and dragPoint keeps its old value.
		for(Point pos : vertices) {
			if (Math.abs(pos.x - x) < MonitorView.TEXT_SIZE_LARGE && Math.abs(pos.y - y) < MonitorView.TEXT_SIZE_LARGE) {
				dragPoint = idx;
				return true;
			}
			idx++;
		}
		return false;
	}

	@Override
	public void setDragMode(int mode) {
		dragMode = mode;
	}

	/**
	 * 解析
	 */
	@Override
	public void parseFromJson(JSONObject obj) throws JSONException {

        super.parseFromJson(obj);

        JSONArray params = obj.getJSONArray("roi_infos");
        for(int i = 0; i < params.length(); i++){
            JSONArray pos = params.getJSONArray(i);
            int x = pos.getInt(0);
            int y = pos.getInt(1);
            addPoint(x, y);
        }
        // Closing after the loop means an empty roi_infos array still yields a closed shape with
        // no vertices.
        closeShape();
	}

	@Override
	public JSONObject toJson() throws JSONException{

        JSONObject obj = super.toJson();
        obj.put("roi_type", "polygon");

        // 创建roi_infos参数对象
        JSONArray params = new JSONArray();
        for(int i = 0; i < vertices.size(); i++){
            JSONArray pos = new JSONArray();
            pos.put(0, vertices.get(i).x + offsetX);
            pos.put(1, vertices.get(i).y + offsetY);
            params.put(i, pos);
        }

        obj.put("roi_infos", params);
        return obj;
	}

	public void addPoint(int x, int y) {
		// The first vertex resets the path and starts a new contour; later vertices extend it with
		// open segments until closeShape is called.
		if(vertices.size() == 0){
			path.reset();
			path.moveTo(x, y);
		}
		else{
			path.lineTo(x, y);
		}

		Point pos = new Point(x, y);
		vertices.add(pos);

		path.computeBounds(getBounds(), true);
	}

	public void closeShape() {
		path.close();
		closed = true;
	}

	public void rebuildPath() {
		if (vertices.size() == 0)
			return;

		// The path is rebuilt from scratch and always closed, whatever the closed flag says, so a
		// moved vertex is joined back to the first one.
		path.reset();
		Point pos = vertices.get(0);
		path.moveTo(pos.x, pos.y);
		for (int i = 1; i < vertices.size(); i++) {
			pos = vertices.get(i);
			path.lineTo(pos.x, pos.y);
		}
		path.close();
		path.computeBounds(getBounds(), true);
	}
}
