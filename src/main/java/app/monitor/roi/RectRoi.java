/*
 * Holds an axis-aligned rectangle as x, y, width and height relative to the Roi offset, and keeps
 * the shared path and bounds in step through setRect, which every edit goes through.
 * isPointOnBorder finds the corner or edge under a touch and stores it in dragHandle. resize then
 * moves that handle to an absolute position, while onDrag shifts the corner chosen by dragMode by
 * a delta. parseFromJson and toJson read and write the same four numbers, with toJson adding the
 * offset to x and y.
 */
package app.monitor.roi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.monitor.layout.MonitorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RectRoi extends Roi {

	public int[]  bounds2 = new int[]{0,0,0,0};			//x,y,w,h

	/**
	 * Corners are 0 top-left, 1 top-right, 2 bottom-left and 3 bottom-right; edges are 4 left, 5
	 * top, 6 right and 7 bottom, as set by isPointOnBorder.
	 */
	public int dragHandle = 0;						//拖动的角(0~3)或边(4~7)

	public RectRoi(){
		super(0);
		new Rect();
		new PointF();
	}

	@Override
	public void resize(int x, int y, int w, int h) {

		x -= offsetX;

		y -=offsetY;

		// Edges that are not being dragged keep their previous positions, and each branch clamps
		// the moving edge to stay at least one pixel from the opposite edge. For example, bounds
		// (10,10,100,50) with handle 0 dragged to (30,20) give setRect(30,20,80,40); dragged to
		// (200,20), x clamps to 109, leaving width 1.
		int prevX = bounds2[0];
		int prevY = bounds2[1];
		int prevW = bounds2[2];
		int prevH = bounds2[3];

		int prevRight = prevX + prevW;
		int prevBottom = prevY + prevH;

		// A dragHandle outside 0..7 matches no branch and leaves the rectangle unchanged.
		if(dragHandle == 0) {

            if(x >= prevRight)
				x = prevRight - 1;
            if(y >= prevBottom)
                y = prevBottom - 1;

			setRect(x, y, prevW - (x - prevX), prevH - (y - prevY));

		}
		else if(dragHandle == 1){

            if(x <= prevX)
				x = prevX + 1;
            if( y >= prevBottom)
                y = prevBottom - 1;

			setRect(prevX, y, prevW + (x - prevRight), prevH - (y - prevY));

		}
		else if(dragHandle == 3)
		{
            if(x <= prevX)
                x = prevX +1;
            if(y <= prevY)
                y = prevY + 1;

			setRect(prevX, prevY, prevW + (x - prevRight), prevH + (y - prevBottom));
		}
		else if(dragHandle == 2)
		{
            if(x >= prevRight)
                x = prevRight - 1;
            if(y <= prevY)
                y = prevY + 1;

			setRect(x, prevY, prevW - (x - prevX), prevH + (y - prevBottom));
		}
		else if(dragHandle == 4)
		{
            if(x >= prevRight)
                x = prevRight - 1;
			setRect(x,prevY,prevW  - (x - prevX) , prevH );
		}
		else if (dragHandle == 5) {


            if(y >= prevBottom)
                y = prevBottom -1;

			setRect(prevX, y, prevW, prevH - (y - prevY));

		}
		else if(dragHandle == 6)
		{
            if(x <= prevX)
                x = prevX + 1;
			setRect(prevX, prevY, prevW + (x - prevRight), prevH);
		}
		else if(dragHandle == 7)
		{
            if(y <= prevY)
                y = prevY +1;

			setRect(prevX, prevY, prevW, prevH + (y - prevBottom));
		}

	}

	@Override
	public void onDrag(int deltaX,int deltaY, int parentWidth, int parentHeight){

		int dragX = bounds2[0];
		int dragY = bounds2[1];
		int dragWidth = bounds2[2];
		int dragHeight = bounds2[3];

		// dragMode picks the corner that follows the delta (0 top-left, 1 top-right, 2
		// bottom-right, any other value bottom-left), and the opposite corner stays fixed. For
		// example, (10,10,100,50) with mode 0 and delta (5,5) becomes (15,15,95,45).
		if (dragMode == 0) {

			dragX += deltaX;
			dragY += deltaY;

			dragWidth -= deltaX;
			dragHeight -= deltaY;

		}
		else if (dragMode == 1){

			dragY += deltaY;

			dragWidth += deltaX;

			dragHeight -= deltaY;
		}
		else if (dragMode == 2)
		{

			dragWidth += deltaX;

			dragHeight += deltaY;

		}
		else
		{

			dragX += deltaX;
			dragWidth -= deltaX;

			dragHeight += deltaY;

		}


		// A drag that would make width or height zero or negative, or push the rectangle outside
		// the parent once the offset is added, is dropped whole rather than clamped.
		int left = dragX ;
		if (left >= left + dragWidth)
			return;

		int top = dragY ;
		if (top >= top + dragHeight)
			return;

		if (left + offsetX < 0)
			return;

		if (top + offsetY < 0)
			return;

		int right = left + dragWidth + offsetX ;
		if (right > parentWidth)
			return;

		int bottom = top + dragHeight + offsetY ;
		if(bottom > parentHeight)
			return;

		if (dragWidth > 0 && dragHeight > 0)
			setRect(dragX, dragY, dragWidth, dragHeight);
	}

	@Override
	public void drawSelection(Canvas canvas, Paint paint) {
		super.drawSelection(canvas, paint);
		if (!isVisible())
			return;

		int saveState = canvas.save();
		canvas.translate(offsetX, offsetY);

		paint.setStyle(Paint.Style.FILL);

		paint.setColor(0xff00ff00);

		canvas.restoreToCount(saveState);

	}

	@Override
	public boolean isPointOnBorder(int x, int y) {

		x -= offsetX;
		y -= offsetY;

		// Corners are tested before edges. An edge hit also needs the point to lie more than
		// TEXT_SIZE_LARGE inside both ends of that edge, so edges are picked only along their
		// middle, and a rectangle narrower than twice the tolerance offers no edge hit on that
		// axis.
		int left = bounds2[0];
		int top = bounds2[1];
		int right = bounds2[0] + bounds2[2];
		int bottom = bounds2[1] + bounds2[3];

		if (Math.abs(left - x) < MonitorView.TEXT_SIZE_LARGE && (Math.abs(top- y) < MonitorView.TEXT_SIZE_LARGE)) {

			dragHandle = 0;

			return true;
		}

		if(Math.abs(top - y) < MonitorView.TEXT_SIZE_LARGE && (Math.abs(right - x) < MonitorView.TEXT_SIZE_LARGE )){

			dragHandle = 1;

			return true;
		}

		if(Math.abs(left - x) < MonitorView.TEXT_SIZE_LARGE && (Math.abs(bottom - y) < MonitorView.TEXT_SIZE_LARGE ) )
		{

			dragHandle = 2;

			return true;
		}

		if(Math.abs(right - x) < MonitorView.TEXT_SIZE_LARGE && (Math.abs(bottom - y) < MonitorView.TEXT_SIZE_LARGE)  )
		{
			dragHandle = 3;

			return true;

		}

		if( Math.abs(x - left) < MonitorView.TEXT_SIZE_LARGE && (y > top + MonitorView.TEXT_SIZE_LARGE) && (y < bottom - MonitorView.TEXT_SIZE_LARGE) )
		{
			dragHandle = 4;
			return true;
		}

		if(Math.abs(y - top) < MonitorView.TEXT_SIZE_LARGE && (x > left + MonitorView.TEXT_SIZE_LARGE) && (x < right - MonitorView.TEXT_SIZE_LARGE) )
		{
			dragHandle = 5;
			return true;
		}

		if(Math.abs(x - right) < MonitorView.TEXT_SIZE_LARGE && (y > top + MonitorView.TEXT_SIZE_LARGE) && (y < bottom - MonitorView.TEXT_SIZE_LARGE) )
		{
			dragHandle = 6;
			return true;
		}

		if(Math.abs(y - bottom) < MonitorView.TEXT_SIZE_LARGE && (x > left + MonitorView.TEXT_SIZE_LARGE) && (x < right - MonitorView.TEXT_SIZE_LARGE) )
		{
			dragHandle = 7;
			return true;
		}

		return false;
	}

	@Override
	public void parseFromJson(JSONObject obj) throws JSONException {

		super.parseFromJson(obj);

		// roi_infos is read as [x, y, width, height]; getInt throws JSONException if any entry is
		// missing.
		JSONArray rc = obj.getJSONArray("roi_infos");

		int x = rc.getInt(0);
		int y = rc.getInt(1);
		int width = rc.getInt(2);
		int height = rc.getInt(3);

		setRect(x, y, width, height);
	}

	@Override
	public JSONObject toJson() throws JSONException{
		JSONObject obj = super.toJson();

		obj.put("roi_type", "rect");

		JSONArray params = new JSONArray();

		// Only the origin needs the offset; width and height are the same in either frame.
		params.put(0, bounds2[0] + offsetX );
		params.put(1, bounds2[1] + offsetY);
		params.put(2, bounds2[2]);
		params.put(3, bounds2[3]);

		obj.put("roi_infos", params);

		return obj;
	}

	public void setRect(int x, int y, int w, int h) {

		bounds2[0] = x;
		bounds2[1] = y;
		bounds2[2] = w;
		bounds2[3] = h;

		// The path is rebuilt as one counter-clockwise rectangle and its bounds are recomputed, so
		// drawing and hit areas follow bounds2 after every call; negative w or h are stored as
		// given.
		RectF rect = new RectF();
		rect.left = x;
		rect.top = y;
		rect.right = x + w;
		rect.bottom = y + h;

		path.reset();
		path.addRect(rect, Path.Direction.CCW);
		path.computeBounds(getBounds(), true);
	}

	//矩形固定4个顶点
	@Override
	public int getShapeType() {
		return 4;
	}
}
