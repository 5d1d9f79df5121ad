/*
 * Turns touch gestures on a monitor view into panning, pinch zoom, ROI drawing, ROI selection,
 * dragging and resizing, and a pixel read-out. The touch handlers share state through this object:
 * onDown records downX/downY, handleTouchDown creates the in-progress rectRoi/circleRoi/polygonRoi
 * or saves a start translation in startTransX/Y, onScroll reshapes or moves against those values,
 * and handleTouchUp validates and clears them. The branch taken depends on the view's display mode
 * and draw type (0 rectangle, 1 circle, 2 tap polygon, 3 drag polygon, -1 select). Screen points
 * are converted with toImageX/toImageY and clamped to the view's default width and height. The
 * scale callbacks zoom around the pinch focus and spring back to scale 1 when released below it.
 */
package app.monitor.roi.touch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;

import app.camera.model.UserAccount;
import app.monitor.callback.MonitorLayoutListener1;
import app.monitor.layout.MonitorView;
import app.monitor.layout.RoiAnimationListener;
import app.monitor.listener2.MonitorItemCallbackAdapter;
import app.monitor.listener2.MonitorLayoutListener;
import app.monitor.roi.CircleRoi;
import app.monitor.roi.PolygonRoi;
import app.monitor.roi.RectRoi;
import app.monitor.roi.Roi;
import app.ui.helper.ViewHelper;
import app.monitor.gesture.ParamViewBase;
import android.view.ScaleGestureDetector;

import java.util.List;

/**
 * 监控显示区域控制手势
 */
public class RoiTouchListener extends ParamViewBase.GestureCallback {
    /**
     * The view whose translation, scale, ROI list and selection every handler reads and changes;
     * it is fixed at construction.
     */
    public MonitorView roiView;

    /**
     * In select mode these hold either the view translation (image pan) or the dragged ROI's
     * offsetX/offsetY, depending on which branch handleTouchDown took; onScroll and handleTouchUp
     * add the finger movement to whichever was saved.
     */
    public float startTransX, startTransY;      // 拖动开始时的平移值
    /**
     * downX/downY are the first touch point in screen pixels and are never clamped; lastX/lastY
     * follow the latest event and end as the release point.
     */
    public float downX, downY, lastX, lastY;
    public float focusX, focusY;
    /**
     * Boxed so that null can mean no previous focus yet; onScale skips the pan step while either
     * is null.
     */
    public Float prevFocusX;
    public Float prevFocusY;


    /**
     * Product of pinch factors too small to apply (within 0.005 of 1); it is multiplied into the
     * next applied zoom and then reset to 1.
     */
    public float pinchScale = 1.0f;

    // 双指当前是否正在缩放，以及在缩放期间累计的平移量
    public boolean scaling = false;
    public float panDeltaX, panDeltaY;         // 双指缩放时叠加到 transX/transY 的临时增量

    /**
     * In-progress shapes: set on touch down (or on the first tap for a tap polygon), grown during
     * scroll, and nulled once the shape is accepted or removed.
     */
    public RectRoi         rectRoi = null;
    public CircleRoi       circleRoi = null;
    public PolygonRoi      polygonRoi = null;

    /**
     * Number of shapes completed by this listener; while it is zero, a single tap in draw types 0,
     * 1 and 3 does not end drawing mode.
     */
    public int drawnCount = 0;

    public boolean touchAllowed = true;        // 当前用户是否有编辑ROI的权限

    /**
     * Callers supply the view; nothing here checks it for null.
     */
    public RoiTouchListener(MonitorView roiView) {
        this.roiView = roiView;
    }

    // ========================= 长按 =========================
    @Override
    public void onLongPress(MotionEvent e) {
    }

    // ========================= 双指缩放 =========================
    @Override
    public boolean onScaleBegin(ScaleGestureDetector config) {
        if (!roiView.showMax) {
            return false;
        }
        scaling = true;
        prevFocusX = null;      // 重置 prevFocus，确保第一次 onScale 不残留上次缩放的焦点
        prevFocusY = null;
        return true;
    }

    /**
     * Each callback pans by the focus movement and zooms by the scale factor, both with noise
     * filtering. Pan example: prevFocus (100,100), focus (100.4,100.3) stays under the 1 px
     * threshold, so panDelta becomes (0.4,0.3); next focus (103,100.3) gives offsetX 2.6, and
     * transX grows by 2.6+0.4 = 3.0 before panDelta is cleared.
     */
    @Override
    public boolean onScale(ScaleGestureDetector config) {
        if (!roiView.showMax) {
            return false;
        }
        focusX = config.getFocusX();
        focusY = config.getFocusY();

        // Local copies shadow the fields so the null check and the subtraction see the same
        // values.
        Float prevFocusX = this.prevFocusX;
        Float prevFocusY = this.prevFocusY;
        if(null != prevFocusX && null != prevFocusY){
            float offsetX = focusX - prevFocusX;
            float offsetY = focusY - prevFocusY;

            // 焦点位移超过阈值时视为拖动平移，否则只累积抖动量
            final float FOCUS_OFFSET_THRESHOLD = 1.0f;  // 抖动阈值，超过该阈值的位移视为拖动平移
            if (Math.abs(offsetX) > FOCUS_OFFSET_THRESHOLD || Math.abs(offsetY) > FOCUS_OFFSET_THRESHOLD) {
                // 焦点大幅移动：连同累积的抖动量一起应用平移
                roiView.setTransX(roiView.getTransX() + offsetX + panDeltaX);
                roiView.setTransY(roiView.getTransY() + offsetY + panDeltaY);
                panDeltaX = 0;
                panDeltaY = 0;
            } else {
                // 焦点稳定（只有抖动）：累积微小位移，由下一次较大位移消费
                panDeltaX += offsetX;
                panDeltaY += offsetY;
            }
        }
        // Stored after the pan so the next callback measures movement from this focus.
        this.prevFocusX = focusX;
        this.prevFocusY = focusY;

        // 处理缩放：始终执行
        if (Math.abs(1.0f - config.getScaleFactor()) > 0.005f) {
            // 显著缩放变化：以累计的 pinchScale 融入，缩放后清零
            float factor = roiView.getScale() * config.getScaleFactor() * pinchScale;
            // Zoom example: factors 1.003 and 1.002 are each below the 0.005 cutoff and build
            // pinchScale to about 1.005; a following 1.02 applies scale × 1.02 × 1.005 around the
            // focus, and pinchScale returns to 1.
            roiView.scaleAt(factor, focusX, focusY);
            pinchScale = 1;
        } else {
            // 缩放变化很小（视为噪音），只累计， 由下一次有效缩放消费
            pinchScale *= config.getScaleFactor();
        }
        // The panel of the selected ROI is repositioned only after the refresh, so it follows the
        // new scale and translation.
        roiView.refreshAll();
        if (roiView.getSelectROIItem() != null) { // 缩放时重新定位ROI控制面板坐标
            roiView.updateRoiParamsViewPosition();
        }
        return true;
    }

    /**
     * Ends the pinch: the focus fields are cleared so the next pinch starts without a pan jump,
     * then the view either animates back to scale 1 or has its translation adjusted.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector config) {
        if (!roiView.showMax) {
            return;
        }
        // 清理状态
        scaling = false;
        focusX = config.getFocusX();
        focusY = config.getFocusY();
        prevFocusX = null;
        prevFocusY = null;

        // 缩放小于1时平滑回弹到原始大小
        if (roiView.scale < 1.0f) {
            // The animator is created once with a 100 ms duration and then reused; cancel and
            // removeAllUpdateListeners come first so a previous run or listener cannot fight the
            // new one.
            if (roiView.scaleAnimator == null){
                ValueAnimator animator = new ValueAnimator();
                animator.setDuration(100);
                roiView.scaleAnimator = animator;
            }
            roiView.scaleAnimator.cancel();
            roiView.scaleAnimator.removeAllUpdateListeners();
            roiView.scaleAnimator.addUpdateListener(new RoiAnimationListener(roiView, focusX, focusY));
            // The translation at release is saved in dragStartX/Y for the update listener, which
            // also receives the final pinch focus.
            roiView.dragStartX = roiView.getTransX();
            roiView.dragStartY = roiView.getTransY();
            float endScale = roiView.getScale();
            // Animates from the current scale (for example 0.7) up to 1.
            roiView.scaleAnimator.setFloatValues(endScale, 1);
            roiView.scaleAnimator.start();
        } else {
            // At scale 1 or above there is no spring back; only the translation is adjusted, with
            // true as its argument.
            roiView.adjustTranslation(true);
        }
    }

    // =========================事件响应=========================
    @Override
    public boolean onDown(MotionEvent e) {
        // Only records the down point; handleTouchDown converts this same downX/downY to image
        // coordinates. Returning true reports the event as consumed.
        downX = lastX = e.getX();
        downY = lastY = e.getY();
        return true;
    }

    @Override
    public void handleTouchDown(MotionEvent event) {
        if (!roiView.showMax) return;

        UserAccount user = MyApplication.instance.user;
        touchAllowed = user != null && user.canEditArea();
        lastX = event.getX();
        lastY = event.getY();

        // Image coordinates of the down point; the drawing branches clamp them to 0..default
        // width/height, while the select branch tests them unclamped.
        int evBitmapX = (int) roiView.toImageX(downX);
        int evBitmapY = (int) roiView.toImageY(downY);

        int roiDisplayMode = roiView.getDisplayMode();
        int drawROIType = roiView.getDrawROIType();
        Roi rui = roiView.getSelectROIItem();

        if (roiDisplayMode == 0) {
            int evBx = evBitmapX < 0 ? 0 : evBitmapX;
            int evBy = evBitmapY < 0 ? 0 : evBitmapY;

            switch (drawROIType) {
                // Each drawing type clears the selection, creates the shape at the clamped point
                // with zero size (or a single vertex) and adds it to the view at once, so it is
                // drawn while onScroll grows it.
                case 0: // 矩形
                    evBx = evBx > roiView.getDefaultWidth() ? roiView.getDefaultWidth() : evBx;
                    evBy = evBy > roiView.getDefaultHeight() ? roiView.getDefaultHeight() : evBy;
                    roiView.setSelectROIItem(null);
                    rectRoi = new RectRoi();
                    rectRoi.setRect(evBx, evBy, 0, 0);
                    roiView.addROI(rectRoi);
                    roiView.drawView.invalidate();
                    break;
                case 1: // 圆形
                    evBx = evBx > roiView.getDefaultWidth() ? roiView.getDefaultWidth() : evBx;
                    evBy = evBy > roiView.getDefaultHeight() ? roiView.getDefaultHeight() : evBy;
                    roiView.setSelectROIItem(null);
                    circleRoi = new CircleRoi();
                    circleRoi.setCircle(evBx, evBy, 0, 0);
                    roiView.addROI(circleRoi);
                    roiView.drawView.invalidate();
                    break;
                case 3: // 拖动绘制多边形
                    evBx = evBx > roiView.getDefaultWidth() ? roiView.getDefaultWidth() : evBx;
                    evBy = evBy > roiView.getDefaultHeight() ? roiView.getDefaultHeight() : evBy;
                    roiView.setSelectROIItem(null);
                    polygonRoi = new PolygonRoi();
                    polygonRoi.addPoint(evBx, evBy);
                    roiView.addROI(polygonRoi);
                    roiView.drawView.invalidate();
                    break;
                case -1: // 选择
                    // Without display permission or edit rights, only the view translation is
                    // saved, so the drag pans the image.
                    if (!roiView.displayFlag || !touchAllowed) {  // 不能编辑ROI时, 触摸拖动平移图像
                        startTransX = roiView.getTransX();
                        startTransY = roiView.getTransY();
                        break;
                    }

                    // With a ROI selected, its offset becomes the drag origin; a touch on its
                    // border sets locked, which makes onScroll resize instead of move. Pending ROI
                    // requests are cancelled for the length of the drag.
                    if (rui != null) {
                        startTransX = rui.offsetX;
                        startTransY = rui.offsetY;
                        rui.locked = rui.isPointOnBorder(evBitmapX, evBitmapY);
                        roiView.cancelRoiRequest();
                        roiView.getDrawView().invalidate();
                    } else {    // 未选中ROI时，查找触摸点所在的ROI以便拖动
                        List<Roi> tpp_currentDisplayROIList = roiView.getCurrentDisplayROIList();
                        Roi foundRoiItem = null;
                        roiView.currentClickRoiList.clear();
                        // Searched from the end of the list, so when ROIs overlap the last-listed
                        // one that contains the point is dragged.
                        for (int i = tpp_currentDisplayROIList.size() - 1; i >= 0; i--) {
                            Roi roiItem = tpp_currentDisplayROIList.get(i);
                            if (roiItem.containsPoint(evBitmapX, evBitmapY)) {
                                foundRoiItem = roiItem;
                                break;
                            }
                        }
                        if (foundRoiItem != null) {     // 触摸点在ROI上：拖动该ROI
                            startTransX = foundRoiItem.offsetX;
                            startTransY = foundRoiItem.offsetY;
                            // The hit ROI becomes the scroll target without being selected;
                            // handleTouchUp clears it after the drag.
                            roiView.setScrollTouchROIItem(foundRoiItem);
                        } else {
                            startTransX = roiView.getTransX();
                            startTransY = roiView.getTransY();
                        }
                    }
                    break;
            }
        } else {
            // 其他显示模式下只平移图像
            startTransX = roiView.getTransX();
            startTransY = roiView.getTransY();
        }
    }

    /**
     * Finishes a touch: accepts or discards the shape being drawn, ends ROI drags and resizes, or
     * posts a preview task to the main looper.
     */
    @Override
    public void handleTouchUp(MotionEvent event) {
        if (!roiView.showMax) return;

        lastX = event.getX();
        lastY = event.getY();

        int roiDisplayMode = roiView.getDisplayMode();
        int drawROIType = roiView.getDrawROIType();
        Roi rui = roiView.getSelectROIItem();

        if (roiDisplayMode == 0) {
            switch (drawROIType) {
                case 0: // 矩形
                    // The shape is kept only when both width and height are non-zero; a tap
                    // without movement leaves 0×0 and the ROI added on touch down is removed
                    // again.
                    RectRoi rect = this.rectRoi;
                    int width = rect.bounds2[2];
                    int height = rect.bounds2[3];
                    if (width != 0 && height != 0) {
                        roiView.drawView.invalidate();
                        roiView.notifyROIDrawStatusChanged();
                        rectRoi = null;
                        drawnCount++;
                        // Once the display list holds 50 or more ROIs, the mode drops back to
                        // select (-1) and a limit toast is shown; the just-drawn shape stays.
                        if (roiView.getCurrentDisplayROIList().size() >= 50) { // ROI数量达到上限
                            roiView.setDrawROIType(-1);
                            roiView.notifyROIDrawStatusChanged();
                            Context context = roiView.getContext();
                            ViewHelper.showToastFromView(roiView, R.string.tv_message_upper_limit_ROI_info_ToastUtil, context);
                        }
                    } else {    // 宽或高为0，绘制失败
                        roiView.removeROI(rect);
                        rectRoi = null;
                        roiView.setDrawROIType(-1);
                        roiView.drawView.invalidate();
                        roiView.notifyROIDrawStatusChanged();
                        Context context = roiView.getContext();
                        ViewHelper.showToastFromView(roiView,
                                R.string.tv_message_Failed_draw_rectangle_height_cannot_0_info_ToastUtil, context);
                    }
                    break;
                case 1: // 圆形
                    CircleRoi circle = this.circleRoi;
                    // circleParams[3] holds the radius set by onScroll; 0 means the finger did not
                    // move or the clamping in onScroll shrank it to nothing.
                    if (circle.circleParams[3] == 0) {    // 半径为0，绘制失败
                        roiView.removeROI(circle);
                        rectRoi = null;
                        roiView.setDrawROIType(-1);
                        roiView.drawView.invalidate();
                        roiView.notifyROIDrawStatusChanged();
                        Context context = roiView.getContext();
                        ViewHelper.showToastFromView(roiView,
                                R.string.tv_message_drawing_failure_radius_cannot_0_info_ToastUtil, context);
                    } else {
                        // Accepted circle: same bookkeeping as an accepted rectangle, including
                        // the 50-ROI limit check.
                        roiView.drawView.invalidate();
                        roiView.notifyROIDrawStatusChanged();
                        circleRoi = null;
                        drawnCount++;
                        if (roiView.getCurrentDisplayROIList().size() >= 50) { // ROI数量达到上限
                            roiView.setDrawROIType(-1);
                            roiView.notifyROIDrawStatusChanged();
                            Context context = roiView.getContext();
                            ViewHelper.showToastFromView(roiView, R.string.tv_message_upper_limit_ROI_info_ToastUtil, context);
                        }
                    }
                    break;
                case 3: // 拖动绘制多边形
                    // closeShape runs before the reference is cleared. The polygon is already in
                    // the view's list from touch down; a tap leaves fewer than 3 points, and such
                    // a polygon is removed, as finishDrawROI does.
                    polygonRoi.closeShape();
                    if (polygonRoi.vertices.size() < 3) roiView.removeROI(polygonRoi);
                    roiView.drawView.invalidate();
                    polygonRoi = null;
                    roiView.notifyROIDrawStatusChanged();
                    drawnCount++;
                    if (roiView.getCurrentDisplayROIList().size() >= 50) { // ROI数量达到上限
                        roiView.setDrawROIType(-1);
                        roiView.notifyROIDrawStatusChanged();
                        Context context = roiView.getContext();
                        ViewHelper.showToastFromView(roiView, R.string.tv_message_upper_limit_ROI_info_ToastUtil, context);
                    }
                    break;
                case -1: // 选择
                    // Without edit rights the drag only panned the image, so no ROI is changed; a
                    // task is posted to the main looper.
                    if (!roiView.displayFlag || !touchAllowed) {
                        new Handler(Looper.getMainLooper()).post(new PreviewRestartTask(this));
                        break;
                    }

                    if (rui != null) {
                        // Releasing a border lock ends a resize, and the ROI does not move on this
                        // up event. Both paths then call requestModifyROI(-1), which touch down
                        // had cancelled.
                        if (rui.locked) {
                            rui.locked = false;
                            roiView.requestModifyROI(-1);
                        } else {
                            // The screen distance is divided by the whole scale (fit times zoom)
                            // to get image units, added to the ROI offset saved on touch down,
                            // then truncated. Example: a 60 px drag at scale 2 from offset 10 gives 40.
                            int ofx = (int) ((lastX - downX) / roiView.getAllScale() + startTransX);
                            int ofy = (int) ((lastY - downY) / roiView.getAllScale() + startTransY);
                            moveROITo(rui, ofx, ofy);
                            roiView.requestModifyROI(-1);
                        }
                    } else {
                        // A drag on an unselected ROI gets its final position from the same offset
                        // formula, then the scroll target is cleared.
                        Roi scrollTouchROIItem = roiView.getScrollTouchROIItem();
                        if (scrollTouchROIItem != null) {
                            int ofx = (int) ((lastX - downX) / roiView.getAllScale() + startTransX);
                            int ofy = (int) ((lastY - downY) / roiView.getAllScale() + startTransY);
                            moveROITo(scrollTouchROIItem, ofx, ofy);
                            roiView.setScrollTouchROIItem(null);
                        } else {
                            // No ROI was involved, so the drag panned the image; a resume task is
                            // posted to the main looper.
                            new Handler(Looper.getMainLooper()).post(new PreviewResumeTask(this));
                        }
                    }
                    break;
            }
        } else {
            // In other display modes every touch ends with a start task posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new PreviewStartTask(this));
        }
    }

    /**
     * Called for each move: reshapes the shape being drawn, resizes or moves a ROI, or pans the
     * image, always measuring from the down point rather than the previous event.
     */
    @Override
    public boolean onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        if (!roiView.showMax) return false;

        lastX = currentEvent.getX();
        lastY = currentEvent.getY();

        int evBitmapDownX = (int) roiView.toImageX(downX);
        int evBitmapDownY = (int) roiView.toImageY(downY);
        int evBitmapCurrentX = (int) roiView.toImageX(lastX);
        int evBitmapCurrentY = (int) roiView.toImageY(lastY);

        int roiDisplayMode = roiView.getDisplayMode();
        int drawROIType = roiView.getDrawROIType();
        Roi rui = roiView.getSelectROIItem();

        if (roiDisplayMode == 0) {
            switch (drawROIType) {
                case 0: // 矩形
                    // Both corners are clamped to 0..default size, then setRect gets the smaller x
                    // and y as origin and absolute differences as size. Example: down (100,80),
                    // current (40,120) takes the outer else and inner if, giving
                    // setRect(40,80,60,40).
                    evBitmapDownX = evBitmapDownX < 0 ? 0 : evBitmapDownX;
                    evBitmapDownY = evBitmapDownY < 0 ? 0 : evBitmapDownY;
                    evBitmapDownX = evBitmapDownX > roiView.getDefaultWidth() ? roiView.getDefaultWidth() : evBitmapDownX;
                    evBitmapDownY = evBitmapDownY > roiView.getDefaultHeight() ? roiView.getDefaultHeight() : evBitmapDownY;
                    evBitmapCurrentX = evBitmapCurrentX > roiView.getDefaultWidth() ? roiView.getDefaultWidth() : evBitmapCurrentX;
                    evBitmapCurrentX = evBitmapCurrentX < 0 ? 0 : evBitmapCurrentX;
                    evBitmapCurrentY = evBitmapCurrentY > roiView.getDefaultHeight() ? roiView.getDefaultHeight() : evBitmapCurrentY;
                    evBitmapCurrentY = evBitmapCurrentY < 0 ? 0 : evBitmapCurrentY;
                    int offX = Math.abs(evBitmapCurrentX - evBitmapDownX);
                    int offY = Math.abs(evBitmapCurrentY - evBitmapDownY);
                    if (evBitmapDownX < evBitmapCurrentX) {
                        if (evBitmapDownY < evBitmapCurrentY) {
                            rectRoi.setRect(evBitmapDownX, evBitmapDownY, offX, offY);
                        } else {
                            rectRoi.setRect(evBitmapDownX, evBitmapCurrentY, offX, offY);
                        }
                    } else {
                        if (evBitmapDownY < evBitmapCurrentY) {
                            rectRoi.setRect(evBitmapCurrentX, evBitmapDownY, offX, offY);
                        } else {
                            rectRoi.setRect(evBitmapCurrentX, evBitmapCurrentY, offX, offY);
                        }
                    }
                    roiView.drawView.invalidate();
                    break;
                case 1: // 圆形
                    evBitmapDownX = evBitmapDownX < 0 ? 0 : evBitmapDownX;
                    evBitmapDownY = evBitmapDownY < 0 ? 0 : evBitmapDownY;
                    evBitmapDownX = evBitmapDownX > roiView.getDefaultWidth() ? roiView.getDefaultWidth() : evBitmapDownX;
                    evBitmapDownY = evBitmapDownY > roiView.getDefaultHeight() ? roiView.getDefaultHeight() : evBitmapDownY;
                    evBitmapCurrentX = evBitmapCurrentX > roiView.getDefaultWidth() ? roiView.getDefaultWidth() : evBitmapCurrentX;
                    evBitmapCurrentX = evBitmapCurrentX < 0 ? 0 : evBitmapCurrentX;
                    evBitmapCurrentY = evBitmapCurrentY > roiView.getDefaultHeight() ? roiView.getDefaultHeight() : evBitmapCurrentY;
                    evBitmapCurrentY = evBitmapCurrentY < 0 ? 0 : evBitmapCurrentY;
                    // Signed offsets from the clamped down point; only their length, the radius,
                    // is used.
                    int offXInt = evBitmapCurrentX - evBitmapDownX;
                    int offYInt = evBitmapCurrentY - evBitmapDownY;

                    // 依次收缩半径，使圆不超出图像边界
                    int r = (int) Math.sqrt(offXInt * offXInt + offYInt * offYInt);
                    int offset = evBitmapDownX - r;
                    if (offset < 0) {
                        r += offset;
                    }
                    offset = evBitmapDownY - r;
                    if (offset < 0) {
                        r += offset;
                    }
                    offset = evBitmapDownX + r;
                    if (offset > roiView.getDefaultWidth()) {
                        r -= offset - roiView.getDefaultWidth();
                    }
                    offset = evBitmapDownY + r;
                    if (offset > roiView.getDefaultHeight()) {
                        r -= offset - roiView.getDefaultHeight();
                    }
                    circleRoi.setCircle(evBitmapDownX, evBitmapDownY, 0, r);
                    roiView.drawView.invalidate();
                    break;
                case 3:
                    // 实时绘制多边形连线
                    evBitmapCurrentX = evBitmapCurrentX > roiView.getDefaultWidth() ? roiView.getDefaultWidth() : evBitmapCurrentX;
                    evBitmapCurrentX = evBitmapCurrentX < 0 ? 0 : evBitmapCurrentX;
                    evBitmapCurrentY = evBitmapCurrentY > roiView.getDefaultHeight() ? roiView.getDefaultHeight() : evBitmapCurrentY;
                    evBitmapCurrentY = evBitmapCurrentY < 0 ? 0 : evBitmapCurrentY;
                    polygonRoi.addPoint(evBitmapCurrentX, evBitmapCurrentY);
                    roiView.drawView.invalidate();
                    break;
                case -1: // 选择

                    // Image pan uses raw screen pixels, not divided by scale: startTransX 10 plus
                    // a 40 px drag sets offsetX to 50.
                    if (!roiView.displayFlag || !touchAllowed) {  // 不能编辑ROI时, 触摸拖动平移图像
                        float offsetX = startTransX + lastX - downX;
                        float offsetY = startTransY + lastY - downY;
                        roiView.offsetX = offsetX;
                        roiView.offsetY = offsetY;
                        roiView.refreshAll();
                        break;
                    }

                    if (rui != null) {
                        // locked was set on touch down when the border was hit; the finger point,
                        // clamped to the image, is passed to resize with the image size as bounds.
                        if (rui.locked) {
                            int tmp_x2 = evBitmapCurrentX;
                            if (tmp_x2 < 0) {
                                tmp_x2 = 0;
                            }
                            if (tmp_x2 > roiView.getDefaultWidth()) {
                                tmp_x2 = roiView.getDefaultWidth();
                            }
                            int tmp_y2 = evBitmapCurrentY;
                            if (tmp_y2 < 0) {
                                tmp_y2 = 0;
                            }
                            if (tmp_y2 > roiView.getDefaultHeight()) {
                                tmp_y2 = roiView.getDefaultHeight();
                            }
                            rui.resize(tmp_x2, tmp_y2, roiView.getDefaultWidth(), roiView.getDefaultHeight());
                            roiView.drawView.invalidate();
                            roiView.updateRoiParamsViewPosition();
                        } else {
                            // Move: finger distance over the total scale, plus the offset saved on
                            // touch down, truncated; moveROITo then keeps the ROI inside the
                            // image.
                            int ofx = (int) ((lastX - downX) / roiView.getAllScale() + startTransX);
                            int ofy = (int) ((lastY - downY) / roiView.getAllScale() + startTransY);
                            moveROITo(rui, ofx, ofy);
                        }
                    } else {
                        // 可拖动的ROI区域
                        Roi scrollTouchROIItem = roiView.getScrollTouchROIItem();
                        if (scrollTouchROIItem != null) {
                            int ofx = (int) ((lastX - downX) / roiView.getAllScale() + startTransX);
                            int ofy = (int) ((lastY - downY) / roiView.getAllScale() + startTransY);
                            moveROITo(scrollTouchROIItem, ofx, ofy);
                        } else {
                            // 移动当前显示区域
                            float offsetX = startTransX + lastX - downX;
                            float offsetY = startTransY + lastY - downY;
                            roiView.offsetX = offsetX;
                            roiView.offsetY = offsetY;
                            roiView.refreshAll();
                        }
                    }
                    break;
            }
        } else {
            // 移动当前显示区域
            float offsetX = startTransX + lastX - downX;
            float offsetY = startTransY + lastY - downY;
            roiView.offsetX = offsetX;
            roiView.offsetY = offsetY;
            roiView.refreshAll();
        }
        return true;
    }

    /**
     * Handles a tap: shows the tapped pixel's coordinates and red component in the top bar, then
     * adds polygon vertices, selects ROIs or ends drawing according to the draw type. The return
     * value is false only in select mode without permission.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!roiView.showMax) {
            return false;
        }
        UserAccount user = MyApplication.instance.user;
        touchAllowed = user != null && user.canEditArea();

        lastX = e.getX();
        lastY = e.getY();

        int evBitmapX = (int) roiView.toImageX(lastX); // 屏幕点击坐标 -> 位图坐标
        int evBitmapY = (int) roiView.toImageY(lastY);

        // singleTapUpListener is cast to MonitorLayoutListener to reach its layout, so any other
        // listener type throws ClassCastException here.
        if (roiView.singleTapUpListener != null) {
            // singleTapUpListener is cast to MonitorLayoutListener, so any other listener type
            // throws ClassCastException here.
            MonitorGroupLayout groupLayout = ((MonitorLayoutListener) roiView.singleTapUpListener).layout;
            if (groupLayout.displayMode == 0) {
                Bitmap bmp = roiView.getPictureView().getBitmap();
                if (bmp != null) {
                    // The first range check uses the view's default size inclusively; the second
                    // limits to the bitmap's own size exclusively, because Bitmap.getPixel throws
                    // for coordinates outside the bitmap.
                    if (evBitmapX >= 0 && evBitmapY >= 0
                            && evBitmapX <= roiView.getDefaultWidth()
                            && evBitmapY <= roiView.getDefaultHeight()) {
                        // 超出视频部分坐标点击，不处理
                        if (evBitmapX >= 0 && evBitmapY >= 0
                                && evBitmapX < bmp.getWidth()
                                && evBitmapY < bmp.getHeight()) {
                            // 取色
                            int c = bmp.getPixel(evBitmapX, evBitmapY);
                            // The pixel listener is cast to MonitorLayoutListener1 to reach the
                            // top bar; the text is written only when the bar is in display mode 0
                            // and has a pixel info view.
                            MonitorGroupLayout.TemplatePixelInfoChangedListener templatePixelInfoChangedListener = groupLayout.templatePixelListener;
                            if (templatePixelInfoChangedListener != null) {
                                // 在顶栏显示点击位置的坐标和红色分量
                                MonitorPageTopBar topBar = ((MonitorLayoutListener1) templatePixelInfoChangedListener).activity.topBar;
                                if (topBar.displayMode == 0 && topBar.pixelInfoText != null) {
                                    String text = String.format(topBar.getContext()
                                            .getString(R.string.tv_coordinates_top_bar_area_set_page),
                                            evBitmapX, evBitmapY, Color.red(c));
                                    topBar.pixelInfoText.setText(text);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The same lastX/lastY are converted again for the drawing and selection code below.
        evBitmapX = (int) roiView.toImageX(lastX);
        evBitmapY = (int) roiView.toImageY(lastY);

        boolean response = true;
        int roiDisplayMode = roiView.getDisplayMode();
        int drawROIType = roiView.getDrawROIType();

        if (roiDisplayMode == 0) {
            int evBx = evBitmapX < 0 ? 0 : evBitmapX;
            int evBy = evBitmapY < 0 ? 0 : evBitmapY;
            evBx = evBx > roiView.getDefaultWidth() ? roiView.getDefaultWidth() : evBx;
            evBy = evBy > roiView.getDefaultHeight() ? roiView.getDefaultHeight() : evBy;

            // Tap polygon: the first tap creates the polygon and adds it to the view, each later
            // tap adds a clamped vertex, and the draw status is reported once there are at least 3
            // vertices.
            if (drawROIType == 2) { // 点击绘制多边形
                if (polygonRoi != null) {    // 连线
                    polygonRoi.addPoint(evBx, evBy);
                    roiView.drawView.invalidate();
                    if (polygonRoi.vertices.size() >= 3) {
                        roiView.notifyROIDrawStatusChanged();
                    }
                } else {    // 绘制第一个点
                    roiView.setSelectROIItem(null);
                    polygonRoi = new PolygonRoi();
                    polygonRoi.addPoint(evBx, evBy);
                    roiView.addROI(polygonRoi);
                    roiView.drawView.invalidate();
                }

            } else if (drawROIType == -1) {
                // Selection tests the unclamped tap point, so a tap outside the image hits no ROI
                // and clears any selection.
                if (roiView.displayFlag && touchAllowed) {  // 可编辑时选择点击位置的ROI
                    response = selectROIAt(evBitmapX, evBitmapY);
                } else {
                    response = false;
                }

                // Users without edit rights get a permission toast only when the tap lands inside
                // some displayed ROI; taps elsewhere stay silent.
                if (!touchAllowed) {  // 无权限
                    // 检查当前点击位置是否有ROI
                    boolean hasRoi = false;
                    List<Roi> roiList = roiView.getCurrentDisplayROIList();
                    for (Roi roi : roiList) {
                        if (roi.containsPoint(evBitmapX, evBitmapY)) {
                            hasRoi = true;
                            break;
                        }
                    }

                    if (hasRoi) {
                        ViewHelper.showToastFromView(roiView, R.string.tv_message_NO_PERMISSION_OPERATE_ROI_info_ToastUtil, roiView.getContext());
                    }
                }
            } else if (drawROIType == 0 || drawROIType == 1 || drawROIType == 3) { // 矩形、圆形、拖动多边形
                // After at least one shape has been completed, a tap ends drawing mode through
                // finishDrawROI and then selects at the tapped point.
                if (drawnCount != 0) {  // 已绘制过ROI时，单击结束绘制并选择
                    roiView.finishDrawROI();
                    response = selectROIAt(evBitmapX, evBitmapY);
                }
            }
        }
        return response;
    }

    /**
     * Passes the view's displayIndex to the group layout reached through the
     * MonitorItemCallbackAdapter cast; nothing happens without a listener, and the tap is always
     * reported as consumed, even when the view is not at full size.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        MonitorView.OnDoubleClickListener doubleClickListener = roiView.doubleClickListener;
        if (doubleClickListener != null) {
            int index = roiView.displayIndex;
            MonitorGroupLayout groupLayout = ((MonitorItemCallbackAdapter) doubleClickListener).layout;
            groupLayout.onMonitorDoubleClick(index);
        }
        return true;
    }

    // ========================= 事件处理 =========================
    /**
     * 选择指定坐标的ROI
     *
     * @param x 位图x坐标
     * @param y 位图y坐标
     * @return 始终返回 true
     */
    public final boolean selectROIAt(int x, int y) {
        // Hits are appended from the end of the display list, so clickRois.get(0) is the
        // last-listed ROI containing the point. If that is already selected it stays; if another
        // ROI is selected the tap only deselects; with nothing selected the hit becomes the
        // selection; a miss deselects. Example: A selected, tap inside only B: A is cleared, and a
        // second tap selects B.
        Roi roi = roiView.getSelectROIItem();
        List<Roi> roiList = roiView.getCurrentDisplayROIList();
        roiView.currentClickRoiList.clear();
        List<Roi> clickRois = roiView.getCurrentClickROIList();
        boolean existClickPointRoi = false;
        for (int i = roiList.size() - 1; i >= 0; i--) {
            Roi item = roiList.get(i);
            if (item.containsPoint(x, y)) {
                clickRois.add(item);
                existClickPointRoi = true;
            }
        }
        if (existClickPointRoi) {
            Roi firstRoi = clickRois.get(0);
            // equals is called on the hit ROI, so a null current selection is handled here without
            // an exception.
            if (firstRoi.equals(roi)) {
                return true;
            } else if (roi != null) {
                roiView.setSelectROIItem(null);
                return true;
            } else {
                roiView.setSelectROIItem(firstRoi);
            }
        } else {
            if (roi != null) {
                roiView.setSelectROIItem(null);
                roiView.currentClickRoiList.clear();
            }
        }
        return true;
    }

    /**
     * 移动ROI位置
     *
     * @param roi 要移动的ROI
     * @param ofx 移动的绝对位置(x坐标偏移)
     * @param ofy 移动的绝对位置(y坐标偏移)
     */
    public final void moveROITo(Roi roi, int ofx, int ofy) {
        roi.offsetX = ofx;
        roi.offsetY = ofy;

        int tmpx = ofx + (int) roi.getBounds().left;
        if (tmpx < 0) {
            roi.offsetX -= tmpx;
        }

        // The right edge is checked after the left one, so for a ROI wider than the image the
        // right-edge clamp is the one that stands.
        tmpx = roi.offsetX + (int) roi.getBounds().right;
        if (tmpx > roiView.getDefaultWidth()) {
            tmpx -= roiView.getDefaultWidth();
            roi.offsetX -= tmpx;
        }

        int tmpy = roi.offsetY + (int) roi.getBounds().top;
        if (tmpy < 0) {
            roi.offsetY -= tmpy;
        }

        tmpy = roi.offsetY + (int) roi.getBounds().bottom;
        if (tmpy > roiView.getDefaultHeight()) {
            tmpy -= roiView.getDefaultHeight();
            roi.offsetY -= tmpy;
        }

        // Redraws and moves the parameter panel so it follows the ROI after every step of a drag.
        roiView.drawView.invalidate();
        roiView.updateRoiParamsViewPosition();
    }

}
