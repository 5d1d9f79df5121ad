/*
 * Shows a monitoring screen as a FrameLayout with four stacked full-size layers: a live stream
 * container, a captured picture, an original-plus-mask result overlay and an ROI editing layer.
 * Every layer draws through the same image-to-view transform, which is a centre fit computed in
 * onSizeChanged combined with the user's zoom and pan. The outer view paints status text, counts,
 * frame rate and an OK/NG flag over the layers, and can overlay the monitor's ROI set on the live
 * stream. Selecting an ROI attaches a parameter panel and a tool bar, hides the other ROIs, and
 * posts the ROI as JSON from a background executor. The returned mask and result text are then
 * applied on the main thread. displayMode decides which layer draws, while detectMode or curDetect
 * picks the ROI list.
 */
package com.melratro.mouldmonitor.demo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import app.http.socket.HttpSocketClient;
import app.monitor.listener.MonitorActionListener;
import app.monitor.listener.ParamListener;
import app.monitor.listener.ViewControlListener;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;
import app.monitor.roi.PolygonRoi;
import app.monitor.roi.Roi;
import app.monitor.roi.RoiOperationPanel;
import app.monitor.roi.RoiPanel;
import app.support.ToastUtil;
import app.camera.util.CameraUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Mat;

/**
 * ROIs, bitmaps and file-name text live in image pixel space of defaultWidth by defaultHeight; a
 * view position is image position times getAllScale() plus getAllTranX()/getAllTranY(), and
 * mapX/mapY apply exactly that mapping.
 */
public class DemoMonitorView extends FrameLayout {
    /**
     * Converted from pt to pixels once when the class loads; dispatchDraw also uses infoTextSize
     * as its left margin, its line height and the gap between status fields.
     */
    public static final int infoTextSize = AdaptScreenUtils.pt2Px(9f);
    private static final int timeTextSize = AdaptScreenUtils.pt2Px(10f);

    /**
     * Used both as the ROI label size and as the distance MaskView lifts each label above its
     * ROI's top edge.
     */
    public static final int roiTextSize = AdaptScreenUtils.pt2Px(8f);
    public PictureView pictureView = null;
    public MaskView maskView = null;
    public DrawView drawView = null;
    public StreamView streamView;
    public RoiOperationPanel toolBar;

    /**
     * Values -1 and 1 let MaskView and the outer OK/NG and count text draw; 0 lets DrawView draw
     * and is required before a modifyROI result is shown; any other value lets PictureView draw,
     * and 4 turns its file name red.
     */
    public int displayMode = -1;//显示模式,初始时为实时流，在切换模式时需要设置
    /**
     * getCurrentDisplayROIList maps 0 to the first-stage list and 1 to the second-stage list of
     * drawROIParams; any other value yields a fresh empty list, so visibility and move operations
     * then affect nothing.
     */
    public int detectMode = 1;//识别模式(是第一识别区域还是第二识别区域还是都有)，确定获取识别区域ROI区域信息
    /**
     * The status line shows this plus one, so the initial -1 is displayed as 0.
     */
    public int displayIndex = -1;//显示采图文件的索引（界面上的第几帧，从0开始）
    /**
     * modifyROI uses this as the index into templateData.fileNames to choose the template name it
     * sends; an index past the list end raises inside the worker and ends in the failure toast.
     */
    public int pictureDisplayIndex = 0;//当前正在采图的索引（即拍摄第几帧）

    /**
     * The four centre fields are recomputed on every size change and are only valid after the
     * first layout.
     */
    public int centerWidth;//中心区域图像实际宽度,经过矩阵变换，可能不等于控件宽度
    public int centerHeight;//中心区域图像实际高度
    public float centerOffsetX;//居中时图像在视图中的X轴方向偏移量
    public float centerOffsetY;//居中时图像在视图中的Y轴方向偏移量
    public float centerScale;//初始缩放因子

    public SmartMonitor.FileInfoList templateData = new SmartMonitor.FileInfoList();
    public SmartMonitor smartMonitor = null;
    public Context context;

    public volatile boolean realtimeDisplayROIArray = false;//实时流是否显示ROI列表

    /**
     * Changing the default size does not refit the image until the next onSizeChanged; moveROI
     * also clamps ROIs to these bounds.
     */
    public int defaultWidth = 1920;//图像默认宽度
    public int defaultHeight = 1080;//图像默认高度
    /**
     * User zoom and pan, layered over the centre fit by getAllScale/getAllTranX/getAllTranY and
     * reset to identity on every size change.
     */
    public float scale = 1.0f;//放大缩小倍数
    public float transX = 0;//平移X轴偏移量
    public float transY = 0;//平移Y轴偏移量

    /*检测结果: -1：无结果  0：NG  1：OK*/
    public int detectResultFlag = -1;

    /**
     * The editable ROI set drawn by DrawView and changed by selection and moveROI; the live-stream
     * overlay instead reads smartMonitor.roiSet.
     */
    public volatile SmartMonitor.RoiSet drawROIParams = new SmartMonitor.RoiSet();//绘制的识别区域ROI
    /**
     * Set only through setSelectROIItem so the panel, tool bar and pending request stay
     * consistent; the modifyROI worker also reads it off the main thread.
     */
    public Roi selectROIItem = null;
    public Roi scrollTouchROIItem = null;//滚动或触摸时的活动ROI
    public List<Roi> currentClickROIList = new ArrayList<>();//当前单击对应的一组候选ROI项目

    /**
     * Bound to the main looper so worker results and failure toasts run on the UI thread.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    public int drawROIType = -1;
    /**
     * The initial -5 matches none of the coloured cases in dispatchDraw, so the status text starts
     * cyan.
     */
    public int stateCode = -5;
    public String stateDescribe = "未连接";
    /**
     * Chooses the ROI list for the live-stream overlay: 0 draws the first stage, 1 draws the
     * second or first stage depending on the detect params, and any other value draws none.
     */
    public int curDetect = 1;

    /**
     * Non-null only while an ROI is selected and smartMonitor was set at selection time; removing
     * it also dismisses its three parameter bars.
     */
    public RoiPanel paramPanel = null;

    /**
     * Guarded by this view's monitor; closing it makes the worker holding it drop its response
     * instead of updating the UI.
     */
    public HttpSocketClient requestTask;//当前进行中的ROI修改请求

    /**
     * Each layer fills the whole view, and children added later draw above earlier ones, so
     * DrawView ends up on top and the stream at the bottom.
     */
    public DemoMonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setBackgroundResource(R.drawable.bg_monitorview);
        setPadding(1, 1, 1, 1);

        streamView = new StreamView(this.context);
        pictureView = new PictureView(context);
        maskView = new MaskView(context);
        drawView = new DrawView(context);

        addView(streamView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(pictureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(drawView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * 设置smartMonitor对象
     */
    public void setSmartMonitor(SmartMonitor smartMonitor) {
        // Needed before dispatchDraw can show status text, before a selection can create a
        // parameter panel, before getSupportROIAlgorithm, which throws otherwise, and before
        // DrawView draws with detectMode 1, which reads its params.
        this.smartMonitor = smartMonitor;
    }

    /**
     * 设置第一识别区域 or 第二识别区域
     */
    public void setCurDetect(int mark) {
        // Only 0 and 1 lead to an ROI overlay in dispatchDraw.
        this.curDetect = mark;
    }

    /**
     * 获取第一识别区域 or 第二识别区域
     */
    public int getCurDetect() {
        return curDetect;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw first here, so all status text and the live ROI overlay land above the
        // four layers.
        super.dispatchDraw(canvas);

        if (null != smartMonitor) {
            Paint infoPaint = new Paint();
            infoPaint.setStrokeWidth(3);
            infoPaint.setTextSize(infoTextSize);
            infoPaint.setDither(true);//设置防抖动
            infoPaint.setAntiAlias(true);//防锯齿
            infoPaint.setStyle(Paint.Style.FILL);

            //绘制状态栏文本内容，无/正常/异常
            if (stateCode == 0
                    || stateCode == 1
                    || stateCode == 2) {
                // Codes 0, 1 and 2 give green, codes 3, -1, -2, 7, -3 and -6 give red, and every
                // other code, including the initial -5, gives cyan.
                infoPaint.setColor(Color.GREEN);
            } else if (stateCode == 3
                    || stateCode == -1
                    || stateCode == -2
                    || stateCode == 7
                    || stateCode == -3
                    || stateCode == -6) {
                infoPaint.setColor(Color.RED);
            } else {
                infoPaint.setColor(Color.CYAN);
            }
            //1.绘制左上角
            int srcX = infoTextSize;
            int drawTextY = infoTextSize * 2;
            infoPaint.setTextSize(infoTextSize);

            String infoLine1 = getContext().getString(R.string.tv_info_left_bar_monitor_page, (getDisplayIndex() + 1), stateDescribe);

            canvas.drawText(infoLine1, srcX, drawTextY, infoPaint);


            SmartMonitor.MonitorState machineRunState = smartMonitor.monitorState;
            int detectNgNum = machineRunState.detectNg;
            int detectNum = machineRunState.detectNumber;
            // Counts appear only in live or mode-1 display, and the switch to green here also
            // colours the FPS text drawn next.
            if (displayMode == -1 || displayMode == 1) {//实时流或采图1识别区域
                String infoTag = getContext().getString(R.string.tv_detect_info_left_bar_monitor_page, detectNgNum, detectNum);
                float firstInfoWidth = infoPaint.measureText(infoLine1);
                infoPaint.setColor(Color.GREEN);
                canvas.drawText(infoTag, firstInfoWidth + drawTextY, drawTextY, infoPaint);
            }

            //绘制FPS实时采集帧率
            int drawFPSTextY = infoTextSize * 2;
            int drawFrameRate = machineRunState.fps;
            String infoLineFPS = getContext().getString(R.string.tv_fps_info_left_bar_monitor_page, drawFrameRate);
            float infoFPSLineWidth = infoPaint.measureText(infoLineFPS);
            // Right-aligns the frame rate: with a 1000 px canvas, a 120 px string and a 20 px
            // margin the text starts at x 860.
            float srcFPSX = canvas.getWidth() - infoFPSLineWidth - srcX;
            infoPaint.setColor(Color.GREEN);

            canvas.drawText(infoLineFPS, srcFPSX, drawFPSTextY, infoPaint);
            //绘制检测结果（仅显示NG or OK）
            if (displayMode == -1 || displayMode == 1) {//实时流或采图1识别区域
                // The flag uses a baseline five text heights down and triple-size text; with flag
                // -1 the string is empty and nothing visible is drawn.
                int drawNgOkY = infoTextSize * 5;
                String infoFlag = "";
                if (detectResultFlag == 1) {//OK
                    infoFlag = "OK";
                    infoPaint.setColor(Color.GREEN);
                } else if (detectResultFlag == 0) {//NG
                    infoFlag = "NG";
                    infoPaint.setColor(Color.RED);
                }
                infoPaint.setTextSize(infoTextSize * 3f);
                canvas.drawText(infoFlag, srcX, drawNgOkY, infoPaint);
            }
        }

        // All of these must hold, so the overlay is skipped whenever a detect result is being
        // shown, outside live display, or when the state code is not 0, 1, 4 or 5.
        if (null != smartMonitor
                && realtimeDisplayROIArray
                && displayMode == -1//结果可能在显示采图,不做绘制ROI处理
                && detectResultFlag == -1
                && (stateCode == 0
                || stateCode == 1
                || stateCode == 4
                || stateCode == 5)) {//实时流中制定出ROI
            SmartMonitor.RoiSet roiSet = smartMonitor.roiSet;//获取一次即公用，防止数据改变
            if (curDetect == 0) {
                drawROIs(canvas, roiSet.firstStageRois);
            } else if (curDetect == 1) {
                // With curDetect 1 the second stage is drawn unless both productDetectAction and
                // withMouldingProduct are set, in which case the first stage is drawn instead.
                Machine.DetectParams detectParams = smartMonitor.frameListener.params;
                if (!detectParams.productDetectAction || !detectParams.withMouldingProduct) {//非产品检测时,画第二

                    drawROIs(canvas, roiSet.secondStageRois);
                } else {
                    drawROIs(canvas, roiSet.firstStageRois);
                }
            }
        }
    }

    /**
     * 画所有绘制的方框
     */
    public final void drawROIs(Canvas canvas, List<Roi> rois) {
        // The transform is applied before save(), so restoreToCount only undoes what each ROI
        // draws and the translate and scale remain on the canvas after return; dispatchDraw calls
        // this as its final step.
        canvas.translate(getAllTranX(), getAllTranY());//先平移，再缩放
        float scale = getAllScale();
        canvas.scale(scale, scale);
        //获取画笔
        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setTextSize(roiTextSize);
        paint.setColor(Color.BLUE);

        int count = canvas.save();
        for (Roi rRoi : rois) {
            // ROIs with mode 3 are not drawn over the live stream.
            if (rRoi.mode == 3) continue;
            rRoi.drawRoi(canvas, paint);
        }
        canvas.restoreToCount(count);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        /*移动或放大运动只改变整体平移、缩放效果 */
        double widthRatio = defaultWidth * 1.0f / getWidth();
        double heightRatio = defaultHeight * 1.0f / getHeight();

        if (widthRatio > heightRatio) {//以宽为标准填充，需调整高度
            centerScale = 1 / (float) widthRatio;
            centerWidth = getWidth();
            centerHeight = (int) (defaultHeight * centerScale);
        } else {//以高为标准填充，需调整宽度
            centerScale = 1 / (float) heightRatio;
            centerWidth = (int) (defaultWidth * centerScale);
            centerHeight = getHeight();
        }
        //居中显示
        centerOffsetX = (int) ((getWidth() - centerWidth) / 2.0f);
        centerOffsetY = (int) ((getHeight() - centerHeight) / 2.0f);
        transX = 0;
        transY = 0;
        scale = 1;

        super.invalidate();
        streamView.invalidate();
        pictureView.invalidate();
        maskView.invalidate();
        drawView.invalidate();
    }

    public int getLoadingState() {
        return 0;
    }

    public int getPictureDisplayTotalNum() {
        return 0;
    }

    public Roi getSelectROIItem() {
        return selectROIItem;
    }

    /**
     * Deselecting the old ROI always runs first: it is unmarked, all ROIs are shown again, the
     * panel, tool bar and preview mask are removed and any request is closed. A non-null new ROI
     * is then shown alone with a fresh panel and tool bar, and its first request is sent. Passing
     * null only deselects. Passing the same ROI again rebuilds everything and sends a new request.
     */
    public void setSelectROIItem(Roi selectROIItem) {
        Roi lastSelectROIItem = this.selectROIItem;
        this.selectROIItem = selectROIItem;
        if(lastSelectROIItem != null) {//取消上次选择的ROI
            lastSelectROIItem.setSelected(false);
            setCurrentDisplayAllROIVisible(true);
            //删除参数调整面板
            if(paramPanel != null) {
                paramPanel.paramOneBar.dismiss();
                paramPanel.paramTwoBar.dismiss();
                paramPanel.paramThreeBar.dismiss();

                removeView(paramPanel);
                paramPanel = null;
            }

            if(toolBar != null) {
                removeView(toolBar);
                toolBar = null;
            }
            //清除之前可能存在的预览图片
            getDrawView().clearBitmap();
            drawView.invalidate();
            cancelPendingRequest();
        }
        if(this.selectROIItem != null) {//选择该ROI
            this.selectROIItem.setSelected(true);
            this.selectROIItem.setVisible(true);

            setOtherROIsVisible(this.selectROIItem, false);

            drawView.invalidate();

            // The panel's third parameter is enabled by detailArithmetic; the panel is sized
            // 368x104 pt and then placed next to the ROI by layoutParamPanel, with both listeners
            // holding this view.
            if(paramPanel == null) {//添加
                Roi lastSelectItem = this.selectROIItem;
                if(lastSelectItem != null) {
                    if(lastSelectItem.isSelected()) {
                        if(null != smartMonitor) {
                            Machine.DetectParams param = smartMonitor.frameListener.params;
                            boolean containThreeParam = param.detailArithmetic;

                            paramPanel = new RoiPanel(context, selectROIItem, containThreeParam);

                            int paramsWidth = AdaptScreenUtils.pt2Px(368f);
                            int paramsHeight = AdaptScreenUtils.pt2Px(104f);
                            addView(paramPanel, paramsWidth, paramsHeight);
                            layoutParamPanel();

                            paramPanel.setOnButtonClickListener(new MonitorActionListener(this));

                            paramPanel.setOnParamsValueChangedListener(new ParamListener(this));
                        }
                    }
                }
            }
            // The tool bar is centred along the bottom edge, 341x32 pt with a 1 pt bottom margin,
            // and its mode decides how moveROI behaves.
            if(toolBar == null) {
                toolBar = new RoiOperationPanel(context);
                int toolBarWidth = AdaptScreenUtils.pt2Px(341f);
                int toolBarHeight = AdaptScreenUtils.pt2Px(32f);
                int toolBarMarginBottom = AdaptScreenUtils.pt2Px(1f);
                LayoutParams params = new LayoutParams(toolBarWidth, toolBarHeight);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                params.bottomMargin = toolBarMarginBottom;
                addView(toolBar, params);

                toolBar.setOnButtonClickListener(new ViewControlListener(this));
            }
            //参数发送修改
            modifyROI(-1);
        }
    }

    /**
     * Runs only with a selected ROI, a parameter panel and a monitor. It clears the preview mask
     * first, so ROIs of mode 0, 2, 3 or 6 end up with no preview and no request. Other ROIs are
     * serialized, posted on the application executor, and their result text and red mask are
     * applied on the main thread.
     */
    public void modifyROI(int paramIndex) {
        if(selectROIItem != null && paramPanel != null && smartMonitor != null) {
            getDrawView().clearBitmap();
            drawView.invalidate();

            int type = selectROIItem.mode;
            if(type == 0 || type == 2 || type == 3 || type == 6) {
                return;
            }

            UserAccount account = MyApplication.instance.user;
            final String userName = account != null ? account.account : "";

            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // Swapping under the view's lock closes whatever request is pending, so only
                    // the newest one stays open and any older worker sees isClosed and discards
                    // its result.
                    HttpSocketClient req = new HttpSocketClient();
                    synchronized(DemoMonitorView.this) {
                        cancelPendingRequest();
                        requestTask = req;
                    }

                    try {
                        // Re-reads the selection when the task runs, because it may have changed
                        // or been cleared after the task was queued.
                        Roi roi = selectROIItem;
                        if(roi == null) {
                            return;
                        }
                        JSONObject object = roi.toJson();
                        object.put("param_change_index", paramIndex);//添加参数变动的索引
                        object.put("template", templateData.fileNames.get(pictureDisplayIndex));

                        req.host = smartMonitor.serverHost;
                        req.port = 10414;
                        req.path = "/smon/roi/modifyroi";
                        req.method = "POST";
                        // Each request carries a fresh stamp from the monitor in the User-Agent
                        // header and the logged-in account, or an empty string, in User-ID.
                        String stampId = smartMonitor.nextStampId();
                        req.requestHeaders.put("User-Agent", stampId);
                        req.requestHeaders.put("Content-Type", "application/json");
                        req.requestHeaders.put("User-ID", userName);
                        req.body = object.toString().getBytes(StandardCharsets.UTF_8);
                        req.connectTimeout = 1000;
                        req.readTimeout = 4000;
                        // Connect, send and receive run in that order on this worker thread, using
                        // the timeouts set just above.
                        req.connect2();
                        req.send();
                        req.receive();

                        // A closed client means a newer request or a deselection cancelled this
                        // one; returning still reaches the finally block's disconnect.
                        if(req.isClosed()) {
                            return;
                        }

                        JSONObject joResult = req.getJsonPart("result");

                        JSONArray jaFuncResults = joResult.getJSONArray("func_results");
                        // Strips every bracket from the JSON text, e.g. ["a",1] becomes "a",1;
                        // brackets of nested arrays are removed too.
                        final String textInfo = jaFuncResults.toString().replace("[", "").replace("]", "");

                        Mat maskMat = req.getMat("maskmat");
                        // The native Mat is released as soon as it has been converted to a
                        // red-tinted bitmap; only the bitmap crosses to the UI thread.
                        Bitmap bitmap = CameraUtils.matToColoredBitmap(maskMat, Color.RED);
                        maskMat.release();
                        maskMat = null;

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The result is dropped if the activity is finishing, the request
                                // was cancelled, nothing is selected, the panel is gone, or the
                                // display has left mode 0.
                                if(((Activity)context).isFinishing()) {
                                    return;
                                }

                                if(req.isClosed()) {
                                    return;
                                }

                                Roi lastSelectROIItem = selectROIItem;
                                if(lastSelectROIItem == null) {
                                    return;
                                }

                                if(paramPanel == null) {
                                    return;
                                }

                                if(displayMode != 0) {//采图0
                                    return;
                                }
                                String extraParam = textInfo;

                                lastSelectROIItem.extraParam = extraParam;
                                // DrawView.setBitmap recycles the previous preview before holding
                                // the new one.
                                getDrawView().setBitmap(bitmap);
                                drawView.invalidate();
                            }
                        });
                    }catch(Exception ex) {
                        ex.printStackTrace();
                        if(req.isClosed()) {
                            return;
                        }

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity)context).isFinishing()) {
                                    return;
                                }

                                ToastUtil.showToast(context, getContext().getString(R.string.tv_message_view_result_Failed_info_ToastUtil));
                            }
                        });
                    } finally {
                        // Runs on every path, including the early returns above.
                        req.disconnect();
                    }
                }
            };
            MyApplication app = MyApplication.instance;
            app.executor.execute(run);
        }
    }


    /**
     * Places the panel below the selected ROI when there is room, otherwise above it, and
     * otherwise sets only its horizontal position. In every case it is centred on the ROI and
     * clamped so it stays inside the view.
     */
    public void layoutParamPanel() {
        if(paramPanel == null) {
            return;
        }
        Roi selectItem = selectROIItem;
        if(selectItem == null) {
            return;
        }

        // Refreshes the ROI's bounds from its path so the placement uses its current shape;
        // offsetX/offsetY are added separately because moves only change the offsets.
        selectItem.path.computeBounds(selectItem.getBounds(), true);

        int paramsWidth = AdaptScreenUtils.pt2Px(368f);
        int paramsHeight = AdaptScreenUtils.pt2Px(104f);

        int initialMargin = 40;
        float topPos = mapY(selectROIItem.getBounds().top + selectROIItem.offsetY) - getScale() * initialMargin;
        // Free space below the ROI after a gap of 15 times the user zoom and 27 pt kept clear at
        // the bottom; getScale is the user zoom only, not the full image scale.
        float height = getHeight() - mapY(selectROIItem.getBounds().bottom + selectROIItem.offsetY) - getScale() * 15 - AdaptScreenUtils.pt2Px(27f);
        if(height > paramsHeight) {
            float bottomPos = mapY(selectROIItem.getBounds().bottom + selectROIItem.offsetY);
            float topPos2 = +bottomPos + getScale() * 15;

            // Centres on the ROI's mapped midpoint: with bounds 100 to 300, allScale 0.5 and no
            // translation, the centre maps to 100, and a 500 px panel gives -150, which is clamped
            // to 0.
            float leftPos = mapX((selectROIItem.getBounds().right - selectROIItem.getBounds().left) / 2.0f + selectROIItem.getBounds().left + selectROIItem.offsetX) - paramsWidth / 2.0f;
            if(leftPos < 0) {
                leftPos = 0;
            } else if(leftPos > getWidth() - paramsWidth) {
                leftPos = getWidth() - paramsWidth;
            }
            if(topPos2 < 0) {
                topPos2 = 0;
            } else if(topPos2 > getHeight() - paramsHeight) {
                topPos2 = getHeight() - paramsHeight;
            }

            LayoutParams params = new LayoutParams(paramsWidth, paramsHeight);
            params.leftMargin = (int)leftPos;
            params.topMargin = (int)topPos2;

            paramPanel.setLayoutParams(params);
        } else if((topPos > paramsHeight) || (topPos > height)) {
            float topPos2 = mapY(selectROIItem.getBounds().top + selectROIItem.offsetY) - paramsHeight - getScale() * initialMargin;

            float leftPos = mapX((selectROIItem.getBounds().right - selectROIItem.getBounds().left) / 2.0f + selectROIItem.getBounds().left + selectROIItem.offsetX) - paramsWidth / 2.0f;
            if(leftPos < 0) {
                leftPos = 0;
            } else if(leftPos > getWidth() - paramsWidth) {
                leftPos = getWidth() - paramsWidth;
            }
            if(topPos2 < 0) {
                topPos2 = 0;
            } else if(topPos2 > getHeight() - paramsHeight) {
                topPos2 = getHeight() - paramsHeight;
            }


            LayoutParams params = new LayoutParams(paramsWidth, paramsHeight);
            params.leftMargin = (int)leftPos;
            params.topMargin = (int)topPos2;

            paramPanel.setLayoutParams(params);
        } else {
            float leftPos = mapX((selectROIItem.getBounds().right - selectROIItem.getBounds().left) / 2.0f + selectROIItem.getBounds().left + selectROIItem.offsetX) - paramsWidth / 2.0f;
            if(leftPos < 0) {
                leftPos = 0;
            } else if(leftPos > getWidth() - paramsWidth) {
                leftPos = getWidth() - paramsWidth;
            }

            // Without room above or below only leftMargin is set, so the new LayoutParams keep a
            // top margin of 0.
            LayoutParams params = new LayoutParams(paramsWidth, paramsHeight);
            params.leftMargin = (int)leftPos;

            paramPanel.setLayoutParams(params);
        }
    }

    /**
     * Shares the view's monitor with the worker's request swap, so closing and replacing the
     * pending request cannot interleave.
     */
    public synchronized void cancelPendingRequest() {
        HttpSocketClient zbr = requestTask;
        if(zbr != null) {
            zbr.close();
            requestTask = null;
        }
    }

    public void setOtherROIsVisible(Roi selectedROI, boolean visible) {
        List<Roi> displayROIList = getCurrentDisplayROIList();
        for(Roi m : displayROIList) {
            // Relies on Roi.equals to recognise the selected ROI; every other ROI in the current
            // display list gets the new visibility.
            if(m.equals(selectedROI)) {
                continue;
            }

            m.visible = visible;
        }
    }

    public void setCurrentDisplayAllROIVisible(boolean visible) {
        Iterator<Roi> iterator = getCurrentDisplayROIList().iterator();
        while(iterator.hasNext()) {
            iterator.next().visible = visible;
        }
    }

    /**
     * Returns the live lists, so callers change drawROIParams directly; the empty list returned
     * for other modes is discarded after use.
     */
    public List<Roi> getCurrentDisplayROIList() {
        if(detectMode == 0) {
            return drawROIParams.firstStageRois;
        }
        if(detectMode == 1) {
            return drawROIParams.secondStageRois;
        }

        return new ArrayList<Roi>();
    }

    /**
     * dx and dy are in image pixels, and nothing moves without a tool bar. Modes 2 and 0 shift
     * only the selected ROI; any other mode shifts the whole current list as a group. A move is
     * applied only if every affected box stays inside the image: e.g. a box with left 10, offsetX
     * 0 and dx -20 gives x1 -10 and is rejected.
     */
    public final void moveROI(int dx, int dy) {
        if (toolBar == null) {
            return;
        }
        int operationMode = toolBar.getOperationMode();

        if(operationMode == 2 || operationMode == 0) {//移动选择ROI，zoom
            Roi selectItem = selectROIItem;
            if (selectItem != null) {
                //选择边框不超过屏幕大小
                int x1 = (int) selectItem.getBounds().left + selectItem.offsetX + dx;
                int y1 = (int) selectItem.getBounds().top + selectItem.offsetY + dy;
                int x2 = (int) selectItem.getBounds().right + selectItem.offsetX + dx;
                int y2 = (int) selectItem.getBounds().bottom + selectItem.offsetY + dy;
                if (x1 >= 0 && y1 >= 0 && x2 <= defaultWidth && y2 <= defaultHeight) {//边框在控件范围内
                    selectItem.offsetX += dx;
                    selectItem.offsetY += dy;
                }

                drawView.invalidate();
            }
        }else {//移动所有ROI，pan
            //全部方框不超过屏幕大小
            List<Roi> singleROIArrays = getCurrentDisplayROIList();

            boolean allInideDefault = true;

            for(Roi posItem : singleROIArrays) {
                int x1 = (int) posItem.getBounds().left + posItem.offsetX + dx;
                int y1 = (int) posItem.getBounds().top + posItem.offsetY + dy;
                int x2 = (int) posItem.getBounds().right + posItem.offsetX + dx;
                int y2 = (int) posItem.getBounds().bottom + posItem.offsetY + dy;

                if (!(x1 >= 0 && y1 >= 0 && x2 <= defaultWidth && y2 <= defaultHeight)) {
                    allInideDefault = false;
                    break;
                }
            }

            if(allInideDefault) {//在默认控件范围内
                for(Roi posItem : singleROIArrays) {
                    posItem.offsetX += dx;
                    posItem.offsetY += dy;
                }
            }
            drawView.invalidate();
        }
    }

    /**
     * @return 整体缩放系数，即比例因子
     */
    public float getAllScale() {
        // The full image-to-view factor, e.g. a centre fit of 0.5 and a user zoom of 2 give 1.0.
        return centerScale * scale;
    }

    public float getScale() {
        return scale;
    }

    public float getCenterScale() {
        return centerScale;
    }

    public void setCenterScale(float centerScale) {
        this.centerScale = centerScale;
    }

    public int getCenterWidth() {
        return centerWidth;
    }

    public int getCenterHeight() {
        return centerHeight;
    }

    /**
     * @return 整体平移X方向偏移量
     */
    public float getAllTranX() {
        return centerOffsetX + transX;
    }

    /**
     * @return 整体平移Y方向偏移量
     */
    public float getAllTranY() {
        return centerOffsetY + transY;
    }

    public float getTransX() {
        return transX;
    }

    public void setTransX(float transX) {
        this.transX = transX;
    }

    public float getTransY() {
        return transY;
    }

    public void setTransY(float transY) {
        this.transY = transY;
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    /**
     * The centre fit is not recomputed here; it updates on the next size change.
     */
    public void setDefaultWidth(int defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public int getDefaultHeight() {
        return defaultHeight;
    }

    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    /**
     * Maps image coordinates to view coordinates: with allScale 0.5208 and translation (0, 119)
     * from the onSizeChanged example, image y 540 maps to about 400.
     */
    public final float mapX(float srcX) {
        return srcX * getAllScale() + getAllTranX();
    }

    public final float mapY(float srcY) {
        return srcY * getAllScale() + getAllTranY();
    }

    public int getPictureDisplayIndex() {
        return pictureDisplayIndex;
    }

    public void setPictureDisplayIndex(int pictureDisplayIndex) {
        this.pictureDisplayIndex = pictureDisplayIndex;
    }

    public PictureView getPictureView() {
        return pictureView;
    }

    public MaskView getMaskView() {
        return maskView;
    }

    public DrawView getDrawView() {
        return drawView;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDetectMode() {
        return detectMode;
    }

    public void setDetectMode(int detectMode) {
        this.detectMode = detectMode;
    }

    public void setDetectResultFlag(int detectResultFlag) {
        this.detectResultFlag = detectResultFlag;
    }

    public void setRealtimeDisplayROIArray(boolean realtimeDisplayROIArray) {
        this.realtimeDisplayROIArray = realtimeDisplayROIArray;
    }

    /**
     * Builds the list in the fixed order 0, 1, 4, 5, 6, 7, 2, 3 from the detect flags and throws
     * without a monitor.
     */
    public List<Integer> getSupportROIAlgorithm() {
        List<Integer> supportList = new ArrayList<Integer>();
        if(smartMonitor == null) {
            throw new RuntimeException("当前MonitorView未设置SmartMonitor对象");
        }

        Machine.DetectParams param = smartMonitor.frameListener.params;
        if(param.startFlawDetect) {
            supportList.add(0);
        }
        if(param.startSpotDetect) {
            supportList.add(1);
        }
        if(param.blackSpotArea) {
            supportList.add(4);
        }
        if(param.whiteSpotArea) {
            supportList.add(5);
        }
        if(param.similarity) {
            supportList.add(6);
        }
        if(param.whiteSpotNum) {
            supportList.add(7);
        }
        if(param.startIgnoreDetect) {
            supportList.add(2);
        }
        if(param.manualLocation) {
            supportList.add(3);
        }

        return supportList;
    }

    /**
     * Checks only the flags for 0, 1, 4, 5, 6 and 7 in that order, ignoring those for 2 and 3, and
     * falls back to 0 when none is set, so a result of 0 does not prove startFlawDetect.
     */
    public int getFirstSupportROIAlgorithm() {
        if(smartMonitor == null) {
            throw new RuntimeException("当前MonitorView未设置SmartMonitor对象");
        }

        Machine.DetectParams param = smartMonitor.frameListener.params;
        if(param.startFlawDetect) {
            return 0;
        }
        if(param.startSpotDetect) {
            return 1;
        }
        if(param.blackSpotArea) {
            return 4;
        }
        if(param.whiteSpotArea) {
            return 5;
        }
        if(param.similarity) {
            return 6;
        }
        if(param.whiteSpotNum) {
            return 7;
        }

        return 0;
    }

    public SmartMonitor getSmartMonitor() {
        return smartMonitor;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateDescribe() {
        return stateDescribe;
    }

    public void setStateDescribe(String stateDescribe) {
        this.stateDescribe = stateDescribe;
    }

    public StreamView getStreamView() {
        return streamView;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public SmartMonitor.RoiSet getDrawROIParams() {
        return drawROIParams;
    }

    public void setDrawROIParams(SmartMonitor.RoiSet drawROIParams) {
        this.drawROIParams = drawROIParams;
    }

    public int getDrawROIType() {
        return drawROIType;
    }

    public void setDrawROIType(int drawROIType) {
        this.drawROIType = drawROIType;
    }

    public Roi getScrollTouchROIItem() {
        return scrollTouchROIItem;
    }

    public void setScrollTouchROIItem(Roi scrollTouchROIItem) {
        this.scrollTouchROIItem = scrollTouchROIItem;
    }

    public List<Roi> getCurrentClickROIList() {
        return currentClickROIList;
    }

    public int getState() {
        return stateCode;
    }

    public void setGetROIParams(boolean getROIParams) {

    }

    public void setGetSysPic(boolean getSysPic) {

    }

    public void setInit(boolean getROIParams) {

    }

    public void setOnSingleTapUpListener(OnSingleTapUpListener l) {

    }

    public void setOnDoubleClickListener(OnDoubleClickListener l) {

    }

    public interface OnSingleTapUpListener {
    }
    public interface OnDoubleClickListener {
    }

    public void setOnROIDrawStatusChangedListener(OnROIDrawStatusChangedListener l) {

    }

    public PolygonRoi getCurrentDrawROIPoly() {
        return null;
    }

    public void setOnPictureDisplayInfoChangedListener(OnPictureDisplayInfoChangedListener l) {

    }

    public interface OnPictureDisplayInfoChangedListener {
    }

    public interface OnROIDrawStatusChangedListener {
    }

    /**
     * Wraps its children in the shared image-to-view transform, so anything added to it draws in
     * image coordinates; save and restore keep the transform from reaching later siblings.
     */
    public class StreamView extends FrameLayout {
        public StreamView(Context context) {
            super(context);
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            int count = canvas.save();
            canvas.translate(getAllTranX(), getAllTranY());//先平移，再缩放
            float scale = getAllScale();
            canvas.scale(scale, scale);

            super.dispatchDraw(canvas);
            canvas.restoreToCount(count);
        }

        public long getLastUpdateTime() {
            return 0;
        }
    }

    public void setShowMax(boolean showMax) {

    }

    /**
     * Draws the picture at the image origin and its file name in the image's bottom-right corner,
     * both scaled with the shared transform; it stays blank in modes -1 and 1.
     */
    public class PictureView extends View {
        public Bitmap bitmap;
        public String displayFileName;
        public PictureView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            if(displayMode == 1 || displayMode == -1) {//识别区域展示时，该图片时无需显示的
                return;
            }

            if(bitmap != null) {
                int count = canvas.save();
                canvas.translate(getAllTranX(), getAllTranY());//先平移，再缩放
                float scale = getAllScale();
                canvas.scale(scale, scale);

                //绘制效果
                Paint paint = new Paint();
                paint.reset();
                paint.setAntiAlias(true);
                canvas.drawBitmap(bitmap, 0, 0, paint);

                canvas.restoreToCount(count);
            }

            if(displayFileName != null) {//绘制当前显示的图片名称
                int count = canvas.save();
                canvas.translate(getAllTranX(), getAllTranY());//先平移，再缩放
                float scale = getAllScale();
                canvas.scale(scale, scale);

                int textColor = Color.GREEN;
                if(displayMode == 4) {
                    textColor = Color.RED;
                }

                Paint namePaint = new Paint();
                namePaint.setStrokeWidth(2);
                namePaint.setTextSize(30);
                namePaint.setDither(true);//设置防抖动
                namePaint.setAntiAlias(true);//防锯齿
                namePaint.setStyle(Paint.Style.FILL);
                namePaint.setColor(textColor);
                String showFileName = displayFileName;
                float strLen = namePaint.measureText(showFileName);
                float strHeight = 30;
                // Text size and margin are 30 image pixels, so the name grows with zoom; with a
                // 1920 px wide image and 200 px of text it starts at x 1690 on baseline 1050.
                float startX = defaultWidth - strLen - strHeight;
                float baseY = defaultHeight - strHeight;
                canvas.drawText(showFileName, startX, baseY, namePaint);

                canvas.restoreToCount(count);
            }

        }

        /**
         * Takes ownership of the new bitmap and recycles the previous one, so callers must not
         * reuse the old bitmap or pass in the one already held; no redraw is requested.
         */
        public void setBitmap(Bitmap bitmap) {
            Bitmap oldBitmap = this.bitmap;
            if(oldBitmap != null) {
                oldBitmap.recycle();
                this.bitmap = null;
            }
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setDisplayFileName(String displayFileName) {
            this.displayFileName = displayFileName;
        }
    }

    /**
     * Draws in modes -1 and 1, stacking the original image, an optional mask and the outlines of
     * result ROIs parsed from JSON.
     */
    public class MaskView extends View {

        public Bitmap originalBitmap;
        public Bitmap maskBitmap;
        public JSONArray roiArray;
        public boolean maskVisible = true;//是否显示掩膜图片

        public MaskView(Context context) {
            super(context);
        }

        public final void drawBitmap(Canvas canvas, Bitmap bitmap) {
            if(bitmap != null) {
                // Skips recycled bitmaps, which the setters below produce when they replace one.
                if(!bitmap.isRecycled()) {
                    int count = canvas.save();
                    canvas.translate(getAllTranX(), getAllTranY());//先平移，再缩放
                    float scale = getAllScale();
                    canvas.scale(scale, scale);

                    Paint paint = new Paint();
                    paint.reset();
                    paint.setAntiAlias(true);
                    canvas.drawBitmap(bitmap, 0, 0, paint);

                    canvas.restoreToCount(count);
                }
            }
        }


        @Override
        public void onDraw(Canvas canvas) {
            if(displayMode != -1 && displayMode != 1) {
                return;
            }

            //绘制原始图片
            int count1 = canvas.save();
            drawBitmap(canvas, originalBitmap);
            canvas.restoreToCount(count1);

            //绘制掩膜图片
            if(maskVisible) {
                int count2 = canvas.save();
                drawBitmap(canvas, maskBitmap);
                canvas.restoreToCount(count2);
            }

            //绘制ROI
            int count3 = canvas.save();
            // The do-while(false) lets a null or empty array break straight to the one
            // restoreToCount below.
            do {
                if(roiArray == null) {
                    break;
                }
                if(roiArray.length() == 0) {
                    break;
                }

                canvas.translate(getAllTranX(), getAllTranY());//先平移，再缩放
                float scale = getAllScale();
                canvas.scale(scale, scale);
                //获取画笔
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                paint.setDither(true);
                paint.setAntiAlias(true);
                paint.setTextSize(roiTextSize);

                Paint textPaint = new Paint();
                textPaint.setDither(true);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(roiTextSize);

                for(int i = 0; i < roiArray.length(); i++) {
                    // Each entry is parsed on its own; a malformed entry is logged and skipped
                    // without stopping the rest.
                    try {
                        JSONObject posJSON = roiArray.getJSONObject(i);
                        try {
                            // A missing func_type is tolerated, while entries typed location are
                            // left out.
                            String funcType = posJSON.getString("func_type");
                            if("location".equals(funcType)) {//跳过定位ROI
                                continue;
                            }
                        }catch(JSONException jEx) {
                            //ignore
                        }

                        String drawROIType = posJSON.getString("roi_type");
                        Path path3 = new Path();
                        RectF rf = new RectF();
                        String holeInfo = "";
                        boolean isErrorArea = false;
                        // rect infos are left, top, width, height: [100, 50, 200, 80] outlines
                        // (100,50) to (300,130) with its title baseline roiTextSize above y 50.
                        if(drawROIType.equals("rect")) {
                            JSONArray jsonObjectPosition = posJSON.getJSONArray("roi_infos");

                            int left = jsonObjectPosition.getInt(0);
                            int top = jsonObjectPosition.getInt(1);
                            int width = jsonObjectPosition.getInt(2);
                            int height = jsonObjectPosition.getInt(3);
                            isErrorArea = !posJSON.getBoolean("result");
                            holeInfo = posJSON.getString("title");

                            path3.reset();
                            path3.addRect(left, top, left + width, top + height, Path.Direction.CCW);
                            path3.computeBounds(rf, true);//接触边界值，而非原始左上角位置值
                        }
                        else if(drawROIType.equals("circle")) {
                            JSONArray jsonObjectPosition = posJSON.getJSONArray("roi_infos");

                            int centerX = jsonObjectPosition.getInt(0);
                            int centerY = jsonObjectPosition.getInt(1);
                            int innerRadius = jsonObjectPosition.getInt(2);
                            int outerRadius = jsonObjectPosition.getInt(3);
                            isErrorArea = !posJSON.getBoolean("result");
                            holeInfo = posJSON.getString("title");

                            path3.reset();
                            // circle infos are centre x, centre y, inner radius, outer radius;
                            // with the stroke style both circles appear as outlines of a ring.
                            path3.addCircle(centerX, centerY, innerRadius, Path.Direction.CCW);
                            path3.addCircle(centerX, centerY, outerRadius, Path.Direction.CCW);
                            path3.computeBounds(rf, true);//接触边界值，而非原始左上角位置值
                        }
                        else if(drawROIType.equals("polygon")) {
                            path3.reset();

                            JSONArray jsonObjectPosition = posJSON.getJSONArray("roi_infos");

                            // polygon infos are [x, y] pairs: the first starts the path, each
                            // later pair adds an edge, and close joins the last point back to the
                            // first.
                            for(int k = 0; k < jsonObjectPosition.length(); k++) {
                                JSONArray np = jsonObjectPosition.getJSONArray(k);

                                if(k == 0) {
                                    path3.moveTo(np.getInt(0), np.getInt(1));
                                } else {
                                    path3.lineTo(np.getInt(0), np.getInt(1));
                                }
                            }
                            path3.close();

                            isErrorArea = !posJSON.getBoolean("result");
                            holeInfo = posJSON.getString("title");

                            path3.computeBounds(rf, true);//接触边界值，而非原始左上角位置值
                        }

                        // result false paints the outline and title red, anything else green; an
                        // unknown roi_type leaves an empty path and an empty title, so nothing
                        // visible is drawn.
                        if(isErrorArea) {
                            paint.setColor(Color.RED);
                            textPaint.setColor(Color.RED);
                        } else {
                            paint.setColor(Color.GREEN);
                            textPaint.setColor(Color.GREEN);
                        }

                        canvas.drawPath(path3, paint);
                        canvas.drawText(holeInfo, rf.left, rf.top - roiTextSize, textPaint);
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } while(false);
            canvas.restoreToCount(count3);
        }

        /**
         * Stores the array without invalidating, so the caller must request a redraw.
         */
        public void setROIArray(JSONArray roiArray) {
            this.roiArray = roiArray;
        }

        /**
         * Takes ownership and recycles the previous mask; the original-image setter below follows
         * the same rule.
         */
        public void setMaskBitmap(Bitmap bitmap) {
            Bitmap oldBitmap = maskBitmap;
            if(oldBitmap != null) {
                oldBitmap.recycle();
                maskBitmap = null;
            }
            maskBitmap = bitmap;
        }

        public void setOriginalBitmap(Bitmap bitmap) {
            Bitmap oldBitmap = originalBitmap;
            if(oldBitmap != null) {
                oldBitmap.recycle();
                originalBitmap = null;
            }
            originalBitmap = bitmap;
        }

        public void setMaskVisible(boolean maskVisible) {
            this.maskVisible = maskVisible;
        }
    }


    /**
     * Draws only in mode 0: first the preview mask from modifyROI, then the selection graphics of
     * the ROI list being edited.
     */
    public class DrawView extends View {
        public Bitmap bitmap;
        public DrawView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            if(displayMode != 0) {
                return;
            }

            //绘制掩膜预览图片
            int count1 = canvas.save();
            Bitmap bitmap = this.bitmap;
            if(bitmap != null) {
                canvas.translate(getAllTranX(), getAllTranY());//先平移，再缩放
                float scale = getAllScale();
                canvas.scale(scale, scale);
                //获取画笔
                Paint paint = new Paint();
                paint.reset();
                paint.setAntiAlias(true);
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
            canvas.restoreToCount(count1);

            //绘制所有绘制的方框
            int count = canvas.save();
            // detectMode values other than 1 always use the first stage here, even values for
            // which getCurrentDisplayROIList returns an empty list.
            List<Roi> rectangles = drawROIParams.firstStageRois;//始终显示第一个
            if(detectMode == 1) {//显示区域为第二识别区域时
                Machine.DetectParams param = smartMonitor.frameListener.params;
                if(param.productDetectAction && param.withMouldingProduct) {
                    rectangles = drawROIParams.firstStageRois;
                } else {
                    rectangles = drawROIParams.secondStageRois;
                }
            }

            canvas.translate(getAllTranX(), getAllTranY());//先平移，再缩放
            float scale = getAllScale();
            canvas.scale(scale, scale);
            //获取画笔
            Paint paint = new Paint();
            paint.setStrokeWidth(3);
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setTextSize(roiTextSize);

            int count2 = canvas. save();
            for(Roi rRoi : rectangles) {
                rRoi.drawSelection(canvas, paint);
            }

            canvas.restoreToCount(count2);

            canvas.restoreToCount(count);
        }

        /**
         * Recycles the preview so its memory is freed at once; callers invalidate afterwards to
         * erase it from the screen.
         */
        public void clearBitmap() {
            if(bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        public void setBitmap(Bitmap b) {
            if(bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            bitmap = b;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Declines every touch so the event continues to the views beneath and to this view's
            // parent.
            return false;
        }
    }

}
