/*
 * Hosts one camera panel that stacks four full-size layers and maps all of them through one shared
 * image-to-screen transform. The layers are a stream view for live RTSP video, a picture view for
 * fetched still images, a mask view for detection overlays and a draw view for editable regions;
 * the transform combines a fit-to-view center scale and translation with a user zoom and pan. The
 * integer displayMode decides which layers paint: the mask layer and the status text only in modes
 * -1 and 1, the picture layer in every other mode, and the region editor only in mode 0. Picture
 * loaders run on the application executor, fetch a file list and then one image over
 * HttpSocketClient, and post their UI changes to the main-thread handler; most posted steps drop
 * out when the activity is finishing or displayMode no longer matches. detectMode picks which of
 * the four stage lists in drawRoiParams is edited, and selecting a region builds its parameter
 * panel and toolbar and asks the server for a preview mask.
 */
package app.monitor.layout;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;
import app.camera.model.Machine;
import app.http.socket.HttpSocketClient;
import app.monitor.callback.MonitorLayoutListener4;
import app.monitor.gesture.BaseGestureDetector;
import app.monitor.listener2.GroupLayoutCallback;
import app.monitor.listener2.MonitorLayoutCallback;
import app.monitor.roi.PolygonRoi;
import app.monitor.roi.Roi;
import app.monitor.roi.RoiOperationPanel;
import app.monitor.roi.RoiPanel;
import app.monitor.roi.touch.RoiGestureDetector;
import app.monitor.roi.touch.RoiTouchListener;
import app.ui.helper.ViewHelper;
import app.support.ImageDiskCache;
import app.camera.util.CameraUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Mat;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MonitorView extends FrameLayout
{
    /**
     * Each size is converted from pt once, when the class loads. MEDIUM sets the status line at
     * the top of the panel, and SMALL sets region labels in the draw, mask and overlay passes.
     */
    public static final int TEXT_SIZE_MEDIUM = AdaptScreenUtils.pt2Px(9.0F); //像素值
    public static final int TEXT_SIZE_SMALL = AdaptScreenUtils.pt2Px(8.0F);
    public static final int TEXT_SIZE_LARGE = AdaptScreenUtils.pt2Px(10.0F);
    /**
     * Pixel size of the whole image once fitted into this view at centerScale, written by
     * computeCenterSize; adjustTranslation uses these to know how large the picture is at zoom 1.
     */
    public int centerHeight;
    public int centerWidth;
    /**
     * Screen offset that centers the fitted image in the view; getAllTranX and getAllTranY add the
     * user pan (offsetX, offsetY) on top of these values.
     */
    public float centerTransX;
    public ValueAnimator scaleAnimator;
    public float centerTransY;
    public float scaleFrom;
    public float scaleTo;
    /**
     * Created lazily by adjustTranslation and then reused. It animates offsetX directly, while
     * offsetY is computed in the same update from startTransY, endTransY and the shared fraction.
     */
    public ValueAnimator transAnimator;
    /**
     * Y pan at the start and end of the rebound run by transAnimator; they are written just before
     * the animator starts and read in its update listener.
     */
    public float startTransY;
    public float endTransY;
    /**
     * Present only while a region is selected; its operation mode tells moveROI whether to shift
     * the selected region alone or every region in the current stage list.
     */
    public RoiOperationPanel roiToolbar;
    public OnPictureDisplayInfoChangedListener pictureInfoListener;
    public OnROIDrawStatusChangedListener roiDrawStatusListener;
    public OnDoubleClickListener doubleClickListener;
    public View loadingView;
    /**
     * In-flight preview request from requestModifyROI. It is replaced and closed under this view's
     * monitor, which cancelRoiRequest also holds, so a newer request always closes the older one.
     */
    public HttpSocketClient roiRequest;
    /**
     * The single picture download kept by the loaders; each loader closes the previous one before
     * it starts, and a loader whose request has been closed discards whatever it received.
     */
    public HttpSocketClient pictureRequest;
    public OnSingleTapUpListener singleTapUpListener;
    /**
     * Fit-to-view factor from computeCenterSize; getAllScale multiplies it by the user zoom, so
     * every layer draws image pixels at centerScale*scale.
     */
    public float centerScale;
    /**
     * Bound to the main looper; worker threads route every change to fields and child views
     * through it, and posts run in the order they were made.
     */
    public Handler handler=new Handler(Looper.getMainLooper());
    public PictureView pictureView=null;
    public MaskView maskView=null;
    public DrawView drawView=null;
    /**
     * Selects what the panel shows. The inner views and loaders test -1 and 1 for live mask
     * drawing, 0 for template editing, 2 for short-time NG, 3 for OK results and 4 for NG results.
     */
    public int displayMode=-1;
    /**
     * Stage whose region list is edited and whose pictures are requested: 0 to 3 map to the first
     * to fourth stage lists. Any other value gives getCurrentDisplayROIList a fresh, detached
     * empty list.
     */
    public int detectMode=1;
    public boolean showMax=false;
    // Set when the drawn ROIs differ from the monitor's; cleared when a display mode starts.
    public boolean roiChanged=false;
    // Translation when a zoom rebound starts; the rebound animation eases it back to zero.
    public float dragStartX;
    public float dragStartY;
    /**
     * Zero-based panel position; the status line prints it plus one.
     */
    public int displayIndex=-1;
    /**
     * Zero-based index of the picture shown; it is reported to the info listener plus one, and the
     * loaders clamp it to the last file when a fetched list is shorter.
     */
    public int pictureDisplayIndex=0;
    public int pictureDisplayTotalNum=0;
    /**
     * File list from the last successful list fetch; the loaders reuse it without asking again
     * while sysPicture is true.
     */
    public SmartMonitor.FileInfoList resultCache=new SmartMonitor.FileInfoList();
    public SmartMonitor smartMonitor=null;
    /**
     * These flags are volatile because the loader threads read them while the main thread writes
     * them.
     */
    public volatile boolean realtimeDisplayRoiArray=false;
    public volatile boolean initialized=false;
    public volatile boolean sysPicture=false;
    public volatile boolean roiParamsLoaded=false;
    /**
     * switchDetectMode sets this false only for detect mode 1 when the monitor's parameters have
     * both productDetectAction and withMouldingProduct set, and true otherwise.
     */
    public boolean displayFlag=true;
    /**
     * Image size in image pixels; it defines the coordinate space for regions, the bounds check in
     * moveROI and the fit in computeCenterSize.
     */
    public int defaultWidth=1920;
    public int defaultHeight=1080;
    /**
     * User zoom on top of centerScale; scaleAt keeps it between minScale and maxScale, and
     * computeCenterSize resets it to 1.
     */
    public float scale=1.0f;
    public float offsetX=0;
    public float offsetY=0;
    public float minScale=0.25f;
    public float maxScale=5.0f;
    /**
     * -1 means no result yet: dispatchDraw then draws an empty result string and is allowed to
     * draw the live region overlay.
     */
    public int detectResultFlag=-1; //1：OK 0：NG
    /**
     * The editable copy of the regions. loadTemplatePicture parses it as a second RoiSet from the
     * same JSON it uses for smartMonitor.roiSet.
     */
    public volatile SmartMonitor.RoiSet drawRoiParams=new SmartMonitor.RoiSet();
    /**
     * Changed through setSelectROIItem, which keeps the parameter panel, toolbar, visibility and
     * preview mask in step with it.
     */
    public Roi selectRoiItem=null;
    public Roi scrollTouchRoiItem=null;
    public List<Roi> currentClickRoiList=new ArrayList<>();
    /**
     * Region shape being drawn, -1 for none; finishDrawROI completes type 2 through the touch
     * listener's polygon and simply resets types 0, 1 and 3.
     */
    public int drawRoiType=-1;
    /**
     * Connection or detection status code; dispatchDraw picks the status color from it and allows
     * the live overlay only for 0, 1, 4 and 5.
     */
    public int state=-5;
    public String stateDescribe="未连接";
    /**
     * Stage used for the live region overlay in dispatchDraw, kept apart from detectMode, which
     * drives editing and picture requests.
     */
    public int curDetect=1;
    public int loadingState=0; //0：无提示 1：加载中 2：加载失败
    /**
     * Parameter panel for the selected region; null whenever nothing is selected or no monitor was
     * attached at selection time.
     */
    public RoiPanel roiParamsView=null;
    public Context context;
    public StreamView streamView;
    /**
     * Holds this view and the polygon being drawn; the gesture detector below forwards touch
     * callbacks to it.
     */
    public RoiTouchListener roiTouchListener;
    public RoiGestureDetector gestureDetector;

    /**
     * defaultWidth and defaultHeight give the image size used before any picture is known. The
     * four layers are added in z-order, so later ones draw on top and get touches first: stream,
     * picture, mask and then the draw layer, which forwards events to the gesture detector.
     */
    public MonitorView(Context context,int defaultWidth,int defaultHeight) {
        super(context);
        this.context=context;
        this.defaultWidth=defaultWidth;
        this.defaultHeight=defaultHeight;
        setBackgroundResource(R.drawable.bg_monitorview);
        // A one-pixel inset for the children leaves the drawable background visible as a frame
        // around the panel.
        setPadding(1,1,1,1);
        streamView=new StreamView(this.context);
        pictureView=new PictureView(this.context);
        maskView=new MaskView(this.context);
        drawView=new DrawView(this.context);
        // -1 is MATCH_PARENT, so each layer covers the whole panel; the layers do their own
        // transforms instead of being resized.
        addView(streamView,new ViewGroup.LayoutParams(-1,-1));
        addView(pictureView,new ViewGroup.LayoutParams(-1,-1));
        addView(maskView,new ViewGroup.LayoutParams(-1,-1));
        addView(drawView,new ViewGroup.LayoutParams(-1,-1));
        RoiTouchListener touchListener=roiTouchListener=new RoiTouchListener(this);
        gestureDetector=new RoiGestureDetector(this.context,touchListener);
    }

    /**
     * 屏幕Y坐标转换为影像Y坐标
     */
    public final float toImageY(float screenY) {
        // Inverse of toScreenY. With allTranY 100 and allScale 0.5, screen y 300 maps to
        // (300-100)/0.5 = 400 in image pixels.
        return (screenY-getAllTranY())/getAllScale();
    }

    /**
     * Walks from this view's listener to the group layout's listener and on to the activity, then
     * refreshes the menu bar with the group's current draw type and polygon. The casts require the
     * listener to be a MonitorLayoutCallback and the group listener a MonitorLayoutListener4, and
     * a programLogic of 2 selects the dual-table area menu.
     */
    public void notifyROIDrawStatusChanged() {
        OnROIDrawStatusChangedListener listener=this.roiDrawStatusListener;
        if(listener!=null) {
            MonitorGroupLayout.ROIDrawStatusChangedListener groupListener=((MonitorLayoutCallback) listener).layout.roiDrawStatusListener;
            if(groupListener!=null) {
                MonitorActivity activity=((MonitorLayoutListener4) groupListener).activity;
                int currentDrawROIType=activity.groupLayout.getCurrentDrawROIType();
                PolygonRoi currentDrawROIPoly=activity.groupLayout.getCurrentDrawROIPoly();
                activity.menuBar.setCurrentDrawROIType(currentDrawROIType);
                activity.menuBar.setCurrentDrawROIPoly(currentDrawROIPoly);
                if(activity.currentMachine.params.programLogic!=2) {
                    activity.menuBar.buildAreaSetMenu();
                } else {
                    activity.menuBar.buildDualTableAreaSetMenu();
                }
            }
        }
    }

    /**
     * Replaces any loading overlay with a tappable failure message and sets loadingState to 2.
     * While any overlay is attached, the draw layer skips regions and ignores touches.
     */
    public void showLoadingFailedView(String message,View.OnClickListener listener) {
        View oldView=loadingView;
        if(oldView!=null) {
            removeView(oldView);
        }
        // The inflated layout's root is cast to TextView, so the layout must have a TextView at
        // its root.
        TextView view=(TextView) (loadingView=LayoutInflater.from(context)
                .inflate(R.layout.tip_image_loading_failed,null));
        // The message is followed by the retry hint from resources; tapping anywhere on the
        // overlay runs the listener, which the loaders use to start themselves again.
        view.setText(ViewHelper.newBuilder(message)
                .append(getContext().getString(R.string.tv_message_retry_Loading_Error_View))
                .toString());
        view.setOnClickListener(listener);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(-1,-1);
        addView(loadingView,params);
        loadingState=2;
    }

    /**
     * Same replacement as the failure view, but the text goes into the tv_tip child and
     * loadingState becomes 1; hideLoadingView removes it again.
     */
    public void showLoadingView(String text) {
        View oldView=loadingView;
        if(oldView!=null) {
            removeView(oldView);
        }
        ((TextView) (loadingView=LayoutInflater.from(context).inflate(R.layout.tip_image_loading,null))
                .findViewById(R.id.tv_tip)).setText(text);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(-1,-1);
        addView(loadingView,params);
        loadingState=1;
    }

    /**
     * Adds a region to the stage list chosen by detectMode, unless no monitor is attached, the
     * region is null or it already sits in any of the four stage lists. It then gets its
     * parameters, its position in the list and the current stage.
     */
    public void addROI(Roi roi) {
        if(smartMonitor==null) {
            return;
        }
        if(roi==null) {
            return;
        }
        if(!drawRoiParams.secondStageRois.contains(roi)&&!drawRoiParams.firstStageRois.contains(roi)
                &&!drawRoiParams.fourthStageRois.contains(roi)&&!drawRoiParams.thirdStageRois.contains(roi)) {
            // Only the first two slots of threshold, range and sizeLimit are copied, element by
            // element into the new region's own arrays, so the two regions never share an array.
            List<Roi> currentDisplayROIList=getCurrentDisplayROIList();
            if(currentDisplayROIList.size()!=0) {
                // 新区域沿用最后一个区域的参数
                Roi last=currentDisplayROIList.get(currentDisplayROIList.size()-1);
                roi.mode=last.mode;
                int[] lower=roi.threshold;
                int[] lastLower=last.threshold;
                lower[0]=lastLower[0];
                lower[1]=lastLower[1];
                int[] upper=roi.range;
                int[] lastUpper=last.range;
                upper[0]=lastUpper[0];
                upper[1]=lastUpper[1];
                int[] size=roi.sizeLimit;
                int[] lastSize=last.sizeLimit;
                size[0]=lastSize[0];
                size[1]=lastSize[1];
            } else {
                // First region in an empty list: it takes the first supported algorithm and its
                // defaults. For algorithm 0 without detailArithmetic, filterSize fills both
                // threshold slots and alarmAreas fills both size limits.
                int algorithm=roi.mode=getFirstSupportROIAlgorithm();
                roi.applyDefaults();
                Machine.DetectParams capability=smartMonitor.frameListener.params;
                if(algorithm==0&&!capability.detailArithmetic) {
                    int paramValue=capability.filterSize;
                    int sizeValue=capability.alarmAreas;
                    roi.setThreshold(0,paramValue);
                    roi.setThreshold(1,paramValue);
                    int[] size=roi.sizeLimit;
                    size[0]=sizeValue;
                    size[1]=sizeValue;
                }
            }
            currentDisplayROIList.add(roi);
            // The index is the region's position after appending; adding to a list of two gives
            // roiIndex 2.
            roi.roiIndex=currentDisplayROIList.size()-1;
            roi.detectIndex=detectMode;
        }
    }

    /**
     * Asks the server for a preview mask of the selected region, but only when a region is
     * selected, its panel is shown and a monitor is attached. The old preview is dropped first,
     * whether or not a request follows, and regions with mode 0, 2, 3 or 6 get no request.
     */
    public void requestModifyROI(int paramChangeIndex) {
        if(selectRoiItem!=null&&roiParamsView!=null&&smartMonitor!=null) {
            getDrawView().recycleBitmap();
            drawView.invalidate();
            int algorithm=selectRoiItem.mode;
            if(algorithm!=0&&algorithm!=2&&algorithm!=3&&algorithm!=6) {
                MyApplication application=MyApplication.instance;
                UserAccount user=application.user;
                // An absent user account sends an empty User-ID header instead of failing.
                String userId=user!=null?user.account:"";
                Runnable runnable=new Runnable() {
                    @Override
                    public void run() {
                        HttpSocketClient request=new HttpSocketClient();
                        // Replacing the request under the same lock as cancelRoiRequest means a
                        // selection change can't slip between closing the old request and storing
                        // the new one.
                        synchronized(MonitorView.this) {
                            cancelRoiRequest();
                            MonitorView.this.roiRequest=request;
                        }
                        try {
                            // Read again on the worker, because the selection may have changed
                            // since the request was queued.
                            Roi selected=MonitorView.this.selectRoiItem;
                            if(selected==null) {
                                return;
                            }
                            JSONObject object=selected.toJson();
                            object.put("param_change_index",paramChangeIndex);
                            // The template name is the cached file at pictureDisplayIndex; an
                            // empty or shorter cache throws here, and the catch below turns that
                            // into the failure toast.
                            object.put("template",(String) resultCache.fileNames.get(pictureDisplayIndex));
                            SmartMonitor monitor=MonitorView.this.smartMonitor;
                            request.host=monitor.serverHost;
                            request.port=10414;
                            request.path="/smon/roi/modifyroi";
                            request.method="POST";
                            String userAgent=monitor.nextStampId();
                            request.requestHeaders.put("User-Agent",userAgent);
                            request.requestHeaders.put("Content-Type","application/json");
                            request.requestHeaders.put("User-ID",userId);
                            request.body=object.toString().getBytes(StandardCharsets.UTF_8);
                            request.connectTimeout=1000;
                            request.readTimeout=4000;
                            // connect2, send and receive are called in that order. The 1000 ms
                            // connect and 4000 ms read timeouts bound how long the worker waits.
                            request.connect2();
                            request.send();
                            request.receive();
                            if(!request.isClosed()) {
                                // All square brackets are stripped from the function results
                                // array, so [1,2] becomes the plain text 1,2 stored in extraParam.
                                String funcResult=request.getJsonPart("result").getJSONArray("func_results").toString().replace("[","")
                                        .replace("]","");
                                Mat mat=request.getMat("maskmat");
                                // -65536 is opaque red, the color given for mask pixels; the Mat
                                // is released right after conversion because it holds native
                                // memory.
                                Bitmap maskBitmap=CameraUtils.matToColoredBitmap(mat,-65536);
                                mat.release();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(((Activity) context).isFinishing()) {
                                            return;
                                        }
                                        // The request may have been closed by a newer selection
                                        // while the result waited in the queue; the result is also
                                        // dropped unless a region is still selected, the panel is
                                        // shown and displayMode is 0.
                                        if(request.isClosed()) {
                                            return;
                                        }
                                        Roi roi=selectRoiItem;
                                        if(roi==null) {
                                            return;
                                        }
                                        if(roiParamsView==null) {
                                            return;
                                        }
                                        if(displayMode!=0) {
                                            return;
                                        }
                                        roi.extraParam=funcResult;
                                        // DrawView takes ownership of the bitmap and recycles the
                                        // previous one.
                                        getDrawView().setBitmap(maskBitmap);
                                        drawView.invalidate();
                                    }
                                });
                                return;
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                            // A closed request means it was cancelled on purpose, so no error
                            // toast is shown.
                            if(request.isClosed()) {
                                return;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(((Activity) context).isFinishing()) {
                                        return;
                                    }
                                    ViewHelper.showToastFromView(MonitorView.this,
                                            R.string.tv_message_view_result_Failed_info_ToastUtil,
                                            context);
                                }
                            });
                            return;
                        } finally {
                            // Runs on every path, including the early returns, so the socket is
                            // released even when the result is discarded.
                            request.disconnect();
                        }
                    }
                };
                MyApplication.executor.execute(runnable);
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(this.smartMonitor!=null) {
            int mode=displayMode;
            if(mode==-1||mode==1) {
                Paint paint=new Paint();
                paint.setStrokeWidth(3.0F);
                int textSize=TEXT_SIZE_MEDIUM;
                float size=textSize;
                paint.setTextSize(size);
                paint.setDither(true);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                int stateCode=state;
                int resultColor=-16711936;
                // Status color: codes 0, 1 and 2 are green; 3, -1, -2, 7, -3 and -6 are red; any
                // other code is cyan (-16711681).
                if(stateCode!=0&&stateCode!=1&&stateCode!=2) {
                    if(stateCode!=3&&stateCode!=-1&&stateCode!=-2&&stateCode!=7&&stateCode!=-3&&stateCode!=-6) {
                        paint.setColor(-16711681);
                    } else {
                        paint.setColor(-65536);
                    }
                } else {
                    paint.setColor(-16711936);
                }
                // The baseline is twice the text size. With a text size of 20 the status text
                // starts at x 20 on y 40, the counts start 40 px after the status text, and the
                // fps text ends 20 px from the right edge.
                float lineY=textSize*2;
                paint.setTextSize(size);
                String stateText=getContext()
                        .getString(R.string.tv_info_left_bar_monitor_page,Integer.valueOf(displayIndex+1),
                        stateDescribe);
                canvas.drawText(stateText,size,lineY,paint);
                SmartMonitor.MonitorState status=this.smartMonitor.monitorState;
                int detectCount=status.detectNumber;
                int ngCount=status.detectNg;
                String detectText=getContext()
                        .getString(R.string.tv_detect_info_left_bar_monitor_page,
                        Integer.valueOf(detectCount),Integer.valueOf(ngCount));
                float stateWidth=paint.measureText(stateText);
                paint.setColor(-16711936);
                canvas.drawText(detectText,stateWidth+lineY,lineY,paint);
                int fps=status.fps;
                String fpsText=getContext()
                        .getString(R.string.tv_fps_info_left_bar_monitor_page,Integer.valueOf(fps));
                float fpsWidth=paint.measureText(fpsText);
                float fpsX=canvas.getWidth()-fpsWidth-size;
                paint.setColor(-16711936);
                canvas.drawText(fpsText,fpsX,lineY,paint);
                // The OK/NG word is drawn at three times the text size with its baseline at five
                // times the text size; a flag of -1 draws an empty string.
                float resultY=textSize*5;
                int flag=detectResultFlag;
                String result;
                if(flag==1) {
                    result="OK";
                } else if(flag==0) {
                    result="NG";
                    resultColor=-65536;
                } else {
                    result="";
                }
                paint.setColor(resultColor);
                paint.setTextSize(size*3.0F);
                canvas.drawText(result,size,resultY,paint);
            }
        }
        // The live overlay needs the realtime flag, mode -1, no detection result yet and state 0,
        // 1, 4 or 5. It draws the monitor's own regions, not the edited copy.
        if(this.smartMonitor!=null&&this.realtimeDisplayRoiArray&&displayMode==-1&&detectResultFlag==-1) {
            int stateCode=state;
            if(stateCode==0||stateCode==1||stateCode==4||stateCode==5) {
                SmartMonitor monitor=this.smartMonitor;
                SmartMonitor.RoiSet roiSet=monitor.roiSet;
                int detect=curDetect;
                if(detect==0) {
                    drawRoiList(canvas,roiSet.firstStageRois);
                } else if(detect==1) {
                    Machine.DetectParams capability=monitor.frameListener.params;
                    if(capability.productDetectAction&&capability.withMouldingProduct) {
                        drawRoiList(canvas,roiSet.firstStageRois);
                    } else {
                        drawRoiList(canvas,roiSet.secondStageRois);
                    }
                } else if(detect==2) {
                    drawRoiList(canvas,roiSet.thirdStageRois);
                } else if(detect==3) {
                    Machine.DetectParams capability=monitor.frameListener.params;
                    if(capability.productDetectAction&&capability.withMouldingProduct) {
                        drawRoiList(canvas,roiSet.thirdStageRois);
                    } else {
                        drawRoiList(canvas,roiSet.fourthStageRois);
                    }
                }
            }
        }
    }

    /**
     * Shows the NG result picture at pictureDisplayIndex for detectMode. The worker gets the file
     * list, posts the count and file name, then downloads one image; each UI step is posted and
     * skipped unless displayMode is still 4.
     */
    public void loadNgResultPicture() {
        showLoadingView(getResources().getString(R.string.tv_loading));
        drawView.invalidate();
        // Marks the view as started before the worker runs; switchDetectMode sets it false again.
        initialized=true;
        MyApplication application=MyApplication.instance;
        UserAccount user=application.user;
        String userId=user!=null?user.account:"";
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                try {
                    SmartMonitor.FileInfoList fileList;
                    // A fetched list is reused without a new request while sysPicture stays true;
                    // switchDetectMode clears the flag so the next call asks the server again.
                    if(MonitorView.this.sysPicture) {
                        fileList=MonitorView.this.resultCache;
                    } else {
                        try {
                            JSONObject object=new JSONObject();
                            object.put("file_type","ngresult");
                            object.put("detect",MonitorView.this.detectMode);
                            object.put("special_dir","");
                            // The request asks for ngresult files of the current stage, passing 3
                            // as the retry argument and the user id.
                            JSONObject result=MonitorView.this.smartMonitor.serverApi.getSysPicItemRetry(object,3,userId);
                            SmartMonitor.FileInfoList newList=new SmartMonitor.FileInfoList(result);
                            // The cache update is posted, but the worker keeps going with newList
                            // itself, so it never waits for the main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(((Activity) context).isFinishing()) {
                                        return;
                                    }
                                    sysPicture=true;
                                    resultCache=newList;
                                }
                            });
                            fileList=newList;
                        } catch(Exception e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(((Activity) context).isFinishing()) {
                                        return;
                                    }
                                    getPictureView().displayFileName=null;
                                    pictureView.invalidate();
                                }
                            });
                            // The message becomes the text of the failure view through the outer
                            // catch.
                            throw new Exception(getContext()
                                    .getString(R.string.tv_message_03_Loading_Error_View));
                        }
                    }
                    int size=fileList.fileNames.size();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(((Activity) context).isFinishing()) {
                                return;
                            }
                            pictureDisplayTotalNum=size;
                        }
                    });
                    // An empty list reports 0 of 0, clears the file name and fails with its own
                    // message, so the failure view offers a retry.
                    if(size==0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                if(displayMode!=4) {
                                    return;
                                }
                                OnPictureDisplayInfoChangedListener listener=pictureInfoListener;
                                if(listener!=null) {
                                    ((GroupLayoutCallback) listener).onPictureDisplayInfoChanged(0,0);
                                }
                                getPictureView().displayFileName=null;
                                pictureView.invalidate();
                            }
                        });
                        throw new Exception(getContext()
                                .getString(R.string.tv_message_02_Loading_Error_View));
                    }
                    // The index is past the end of a shorter list, so it is moved to the last
                    // file. With index 7 and 5 files it becomes 4, and the listener is told 5 of
                    // 5.
                    if(pictureDisplayIndex>=size) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                if(displayMode!=4) {
                                    return;
                                }
                                int total=size;
                                int lastIndex=total-1;
                                pictureDisplayIndex=lastIndex;
                                OnPictureDisplayInfoChangedListener listener=pictureInfoListener;
                                if(listener!=null) {
                                    lastIndex++;
                                    ((GroupLayoutCallback) listener).onPictureDisplayInfoChanged(lastIndex,total);
                                }
                                // Reads resultCache on the main thread; it already holds the new
                                // list because the cache update was posted earlier on the same
                                // handler.
                                String displayName=resultCache.fileNames.get(pictureDisplayIndex);
                                getPictureView().setDisplayFileName(displayName);
                                pictureView.invalidate();
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                if(displayMode!=4) {
                                    return;
                                }
                                OnPictureDisplayInfoChangedListener listener=pictureInfoListener;
                                if(listener!=null) {
                                    int index=pictureDisplayIndex+1;
                                    int total=size;
                                    ((GroupLayoutCallback) listener).onPictureDisplayInfoChanged(index,total);
                                }
                                String displayName=resultCache.fileNames.get(pictureDisplayIndex);
                                getPictureView().setDisplayFileName(displayName);
                                pictureView.invalidate();
                            }
                        });
                    }
                    // Closing the previous download makes that worker see isClosed and drop its
                    // result instead of overwriting this one.
                    HttpSocketClient oldRequest=MonitorView.this.pictureRequest;
                    if(oldRequest!=null) {
                        oldRequest.close();
                        MonitorView.this.pictureRequest=null;
                    }
                    HttpSocketClient request=new HttpSocketClient();
                    MonitorView.this.pictureRequest=request;
                    Object response;
                    try {
                        JSONObject object=new JSONObject();
                        int index=pictureDisplayIndex;
                        // The index is clamped here as well, because the posted clamp may not have
                        // run yet; with 5 files and index 7 the request uses file 4.
                        int fileIndex=index>=size?size-1:index;
                        int mode=detectMode;
                        String fileName=fileList.fileNames.get(fileIndex);
                        object.put("pic_type","result_ng");
                        object.put("pic_detect",mode);
                        object.put("pic_name",fileName);
                        SmartMonitor monitor=MonitorView.this.smartMonitor;
                        request.host=monitor.serverHost;
                        request.port=10414;
                        request.path="/smon/context/getpicture";
                        request.method="POST";
                        String userAgent=monitor.nextStampId();
                        request.requestHeaders.put("User-Agent",userAgent);
                        request.requestHeaders.put("Content-Type","application/json");
                        request.requestHeaders.put("User-ID",userId);
                        request.body=object.toString().getBytes(StandardCharsets.UTF_8);
                        request.connectTimeout=1000;
                        request.readTimeout=4000;
                        request.connect2();
                        request.send();
                        request.receive();
                        // An octet-stream reply is the image; a JSON reply carries an error text
                        // in msg; any other content type throws and becomes the generic load
                        // error.
                        String contentType=request.responseHeaders.get("Content-Type");
                        if(contentType!=null&&contentType.contains("application/octet-stream")) {
                            response=request.getImage();
                        } else {
                            if(contentType==null||!contentType.contains("application/json")) {
                                throw new Exception();
                            }
                            response=request.getResponseJson().getString("msg");
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        // Only a request that was not cancelled reports an error; a cancelled one
                        // ends quietly.
                        if(!request.isClosed()) {
                            throw new Exception(getContext()
                                    .getString(R.string.tv_message_01_Loading_Error_View));
                        }
                        return;
                    } finally {
                        request.disconnect();
                    }
                    // Checked again after disconnect, because the request can be closed between
                    // receive and here.
                    if(request.isClosed()) {
                        return;
                    }
                    if(response instanceof Bitmap) {
                        Bitmap bitmap=(Bitmap) response;
                        // The bitmap and the hiding of the overlay are posted separately; the
                        // bitmap is set only if the request is still current.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                if(displayMode==4&&!request.isClosed()) {
                                    getPictureView().setBitmap(bitmap);
                                    pictureView.invalidate();
                                }
                            }
                        });
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                if(displayMode!=4) {
                                    return;
                                }
                                hideLoadingView();
                                drawView.invalidate();
                            }
                        });
                        return;
                    }
                    if(response instanceof String) {
                        String message=(String) response;
                        // The server's msg text is shown as the failure message.
                        throw new Exception(message);
                    }
                    throw new Exception(getContext()
                            .getString(R.string.tv_message_01_Loading_Error_View));
                } catch(Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(((Activity) context).isFinishing()) {
                                return;
                            }
                            if(displayMode!=4) {
                                return;
                            }
                            View.OnClickListener retryListener=new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retry calls the whole loader again, list fetch included
                                    // unless the list is already cached.
                                    loadNgResultPicture();
                                }
                            };
                            showLoadingFailedView(e.getMessage(),retryListener);
                            drawView.invalidate();
                        }
                    });
                }
            }
        };
        MyApplication.executor.execute(runnable);
    }

    /**
     * Same flow as loadNgResultPicture, but it asks for okresult files, requests pic_type
     * result_ok and posts only while displayMode is 3.
     */
    public void loadOkResultPicture() {
        showLoadingView(getResources().getString(R.string.tv_loading));
        drawView.invalidate();
        initialized=true;
        MyApplication application=MyApplication.instance;
        UserAccount user=application.user;
        String userId=user!=null?user.account:"";
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                try {
                    SmartMonitor.FileInfoList fileList;
                    // resultCache is shared with the other list loaders, so whichever of them
                    // filled it while sysPicture was true supplies the names here.
                    if(MonitorView.this.sysPicture) {
                        fileList=MonitorView.this.resultCache;
                    } else {
                        try {
                            JSONObject object=new JSONObject();
                            object.put("file_type","okresult");
                            object.put("detect",MonitorView.this.detectMode);
                            object.put("special_dir","");
                            // A failed list fetch clears the displayed file name and fails with
                            // the list-loading message.
                            JSONObject result=MonitorView.this.smartMonitor.serverApi.getSysPicItemRetry(object,3,userId);
                            SmartMonitor.FileInfoList newList=new SmartMonitor.FileInfoList(result);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(((Activity) context).isFinishing()) {
                                        return;
                                    }
                                    sysPicture=true;
                                    resultCache=newList;
                                }
                            });
                            fileList=newList;
                        } catch(Exception e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(((Activity) context).isFinishing()) {
                                        return;
                                    }
                                    getPictureView().displayFileName=null;
                                    pictureView.invalidate();
                                }
                            });
                            throw new Exception(getContext()
                                    .getString(R.string.tv_message_03_Loading_Error_View));
                        }
                    }
                    int size=fileList.fileNames.size();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(((Activity) context).isFinishing()) {
                                return;
                            }
                            pictureDisplayTotalNum=size;
                        }
                    });
                    // An empty list reports 0 of 0 to the info listener only in mode 3, but the
                    // error below still reaches the failure view.
                    if(size==0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                if(displayMode!=3) {
                                    return;
                                }
                                OnPictureDisplayInfoChangedListener listener=pictureInfoListener;
                                if(listener!=null) {
                                    ((GroupLayoutCallback) listener).onPictureDisplayInfoChanged(0,0);
                                }
                                getPictureView().displayFileName=null;
                                pictureView.invalidate();
                            }
                        });
                        throw new Exception(getContext()
                                .getString(R.string.tv_message_02_Loading_Error_View));
                    }
                    // With 3 files and index 5 the posted step sets index 2 and reports 3 of 3.
                    if(pictureDisplayIndex>=size) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                if(displayMode!=3) {
                                    return;
                                }
                                int total=size;
                                int lastIndex=total-1;
                                pictureDisplayIndex=lastIndex;
                                OnPictureDisplayInfoChangedListener listener=pictureInfoListener;
                                if(listener!=null) {
                                    lastIndex++;
                                    ((GroupLayoutCallback) listener).onPictureDisplayInfoChanged(lastIndex,total);
                                }
                                String displayName=resultCache.fileNames.get(pictureDisplayIndex);
                                getPictureView().setDisplayFileName(displayName);
                                pictureView.invalidate();
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                if(displayMode!=3) {
                                    return;
                                }
                                OnPictureDisplayInfoChangedListener listener=pictureInfoListener;
                                if(listener!=null) {
                                    int index=pictureDisplayIndex+1;
                                    int total=size;
                                    ((GroupLayoutCallback) listener).onPictureDisplayInfoChanged(index,total);
                                }
                                String displayName=resultCache.fileNames.get(pictureDisplayIndex);
                                getPictureView().setDisplayFileName(displayName);
                                pictureView.invalidate();
                            }
                        });
                    }
                    // Any download still running from another loader is closed here too, since all
                    // loaders share pictureRequest.
                    HttpSocketClient oldRequest=MonitorView.this.pictureRequest;
                    if(oldRequest!=null) {
                        oldRequest.close();
                        MonitorView.this.pictureRequest=null;
                    }
                    HttpSocketClient request=new HttpSocketClient();
                    MonitorView.this.pictureRequest=request;
                    int index=pictureDisplayIndex;
                    // Clamped before the request because the posted correction of
                    // pictureDisplayIndex runs later on the main thread.
                    int fileIndex=index>=size?size-1:index;
                    Object response;
                    try {
                        JSONObject object=new JSONObject();
                        int mode=detectMode;
                        String fileName=fileList.fileNames.get(fileIndex);
                        object.put("pic_type","result_ok");
                        object.put("pic_detect",mode);
                        object.put("pic_name",fileName);
                        SmartMonitor monitor=MonitorView.this.smartMonitor;
                        request.host=monitor.serverHost;
                        request.port=10414;
                        request.path="/smon/context/getpicture";
                        request.method="POST";
                        String userAgent=monitor.nextStampId();
                        request.requestHeaders.put("User-Agent",userAgent);
                        request.requestHeaders.put("Content-Type","application/json");
                        request.requestHeaders.put("User-ID",userId);
                        request.body=object.toString().getBytes(StandardCharsets.UTF_8);
                        request.connectTimeout=1000;
                        request.readTimeout=4000;
                        request.connect2();
                        request.send();
                        request.receive();
                        // The content-type rules are the same as in the NG loader.
                        String contentType=request.responseHeaders.get("Content-Type");
                        if(contentType!=null&&contentType.contains("application/octet-stream")) {
                            response=request.getImage();
                        } else {
                            if(contentType==null||!contentType.contains("application/json")) {
                                throw new Exception();
                            }
                            response=request.getResponseJson().getString("msg");
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        if(!request.isClosed()) {
                            throw new Exception(getContext()
                                    .getString(R.string.tv_message_01_Loading_Error_View));
                        }
                        return;
                    } finally {
                        request.disconnect();
                    }
                    // A request closed after its reply arrived still ends without touching the
                    // views.
                    if(request.isClosed()) {
                        return;
                    }
                    if(response instanceof Bitmap) {
                        Bitmap bitmap=(Bitmap) response;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                // Mode and request are checked again on the main thread, because
                                // either can change after the post.
                                if(displayMode==3&&!request.isClosed()) {
                                    getPictureView().setBitmap(bitmap);
                                    pictureView.invalidate();
                                }
                            }
                        });
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                if(displayMode!=3) {
                                    return;
                                }
                                hideLoadingView();
                                drawView.invalidate();
                            }
                        });
                        return;
                    }
                    if(response instanceof String) {
                        String message=(String) response;
                        throw new Exception(message);
                    }
                    throw new Exception(getContext()
                            .getString(R.string.tv_message_01_Loading_Error_View));
                } catch(Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(((Activity) context).isFinishing()) {
                                return;
                            }
                            if(displayMode!=3) {
                                return;
                            }
                            View.OnClickListener retryListener=new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadOkResultPicture();
                                }
                            };
                            showLoadingFailedView(e.getMessage(),retryListener);
                            drawView.invalidate();
                        }
                    });
                }
            }
        };
        MyApplication.executor.execute(runnable);
    }

    /**
     * Fetches the short-time NG picture at pictureDisplayIndex without a list, since the server
     * returns the total with the image. The current index and total are reported straight away,
     * and 0 of 0 is reported when no total is known yet.
     */
    public void loadShortTimeNgPicture() {
        showLoadingView(getResources().getString(R.string.tv_loading));
        drawView.invalidate();
        initialized=true;
        OnPictureDisplayInfoChangedListener listener=this.pictureInfoListener;
        if(listener!=null) {
            int total=this.pictureDisplayTotalNum;
            if(total==0) {
                ((GroupLayoutCallback) listener).onPictureDisplayInfoChanged(0,0);
            } else {
                int index=this.pictureDisplayIndex+1;
                ((GroupLayoutCallback) listener).onPictureDisplayInfoChanged(index,total);
            }
        }
        MyApplication application=MyApplication.instance;
        UserAccount user=application.user;
        String userId=user!=null?user.account:"";
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                try {
                    // The earlier download is closed first so its result can't land on this mode.
                    HttpSocketClient oldRequest=MonitorView.this.pictureRequest;
                    if(oldRequest!=null) {
                        oldRequest.close();
                        MonitorView.this.pictureRequest=null;
                    }
                    HttpSocketClient request=new HttpSocketClient();
                    MonitorView.this.pictureRequest=request;
                    Object response;
                    try {
                        JSONObject object=new JSONObject();
                        // The request carries only the stage and the zero-based index; the server
                        // picks the picture.
                        object.put("detect",MonitorView.this.detectMode);
                        object.put("index",MonitorView.this.pictureDisplayIndex);
                        SmartMonitor monitor=MonitorView.this.smartMonitor;
                        request.host=monitor.serverHost;
                        request.port=10414;
                        request.path="/smon/context/get_shorttime_ng";
                        request.method="POST";
                        String userAgent=monitor.nextStampId();
                        request.requestHeaders.put("User-Agent",userAgent);
                        request.requestHeaders.put("Content-Type","application/json");
                        request.requestHeaders.put("User-ID",userId);
                        request.body=object.toString().getBytes(StandardCharsets.UTF_8);
                        request.connectTimeout=1000;
                        request.readTimeout=4000;
                        request.connect2();
                        request.send();
                        request.receive();
                        String contentType=request.responseHeaders.get("Content-Type");
                        // A multipart reply carries the image in the orgmat part and a JSON info
                        // part whose total is posted as the new pictureDisplayTotalNum; a JSON
                        // reply carries an error text.
                        if(contentType!=null&&contentType.contains("multipart/form-data")) {
                            response=request.getBitmap("orgmat");
                            int total=request.getJsonPart("info").getInt("total");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(((Activity) context).isFinishing()) {
                                        return;
                                    }
                                    pictureDisplayTotalNum=total;
                                }
                            });
                        } else {
                            if(contentType==null||!contentType.contains("application/json")) {
                                throw new Exception();
                            }
                            response=request.getResponseJson().getString("msg");
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        if(!request.isClosed()) {
                            throw new Exception(getContext()
                                    .getString(R.string.tv_message_01_Loading_Error_View));
                        }
                        return;
                    } finally {
                        request.disconnect();
                    }
                    if(request.isClosed()) {
                        return;
                    }
                    if(response instanceof Bitmap) {
                        Bitmap bitmap=(Bitmap) response;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                // The listener is told the index plus one and the total; the total
                                // is already the new one, because its update was posted before
                                // this step.
                                if(displayMode==2&&!request.isClosed()) {
                                    getPictureView().setBitmap(bitmap);
                                    pictureView.invalidate();
                                    OnPictureDisplayInfoChangedListener infoListener=pictureInfoListener;
                                    if(infoListener!=null) {
                                        int index=pictureDisplayIndex+1;
                                        int total=pictureDisplayTotalNum;
                                        ((GroupLayoutCallback) infoListener).onPictureDisplayInfoChanged(index,total);
                                    }
                                }
                            }
                        });
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                // The overlay is hidden only while the panel stays in mode 2.
                                if(displayMode!=2) {
                                    return;
                                }
                                hideLoadingView();
                                drawView.invalidate();
                            }
                        });
                        return;
                    }
                    if(response instanceof String) {
                        String message=(String) response;
                        throw new Exception(message);
                    }
                    throw new Exception(getContext()
                            .getString(R.string.tv_message_01_Loading_Error_View));
                } catch(Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(((Activity) context).isFinishing()) {
                                return;
                            }
                            // Errors are shown only in mode 2, with a retry that requests the same
                            // index again.
                            if(displayMode!=2) {
                                return;
                            }
                            View.OnClickListener retryListener=new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadShortTimeNgPicture();
                                }
                            };
                            showLoadingFailedView(e.getMessage(),retryListener);
                            drawView.invalidate();
                        }
                    });
                }
            }
        };
        MyApplication.executor.execute(runnable);
    }

    /**
     * Total image-to-screen scale; with centerScale 0.5 and zoom 2 it is 1.0, so one image pixel
     * covers one screen pixel.
     */
    public float getAllScale() {
        return centerScale*scale;
    }

    /**
     * Total screen translation: the centering offset plus the user pan.
     */
    public float getAllTranX() {
        return centerTransX+offsetX;
    }

    public float getAllTranY() {
        return centerTransY+offsetY;
    }

    public int getCenterHeight() {
        return centerHeight;
    }

    public float getCenterScale() {
        return centerScale;
    }

    public int getCenterWidth() {
        return centerWidth;
    }

    public int getCurDetect() {
        return curDetect;
    }

    public List<Roi> getCurrentClickROIList() {
        return currentClickRoiList;
    }

    /**
     * Returns the live list inside drawRoiParams, so changes to it edit the regions directly. For
     * a detectMode outside 0 to 3 it returns a new empty list that nothing else holds.
     */
    public List<Roi> getCurrentDisplayROIList() {
        int mode=detectMode;
        if(mode==0) {
            return drawRoiParams.firstStageRois;
        }
        if(mode==1) {
            return drawRoiParams.secondStageRois;
        }
        if(mode==2) {
            return drawRoiParams.thirdStageRois;
        }
        if(mode==3) {
            return drawRoiParams.fourthStageRois;
        }
        return new ArrayList<>();
    }

    /**
     * The polygon the touch listener is building, or null when none is in progress.
     */
    public PolygonRoi getCurrentDrawROIPoly() {
        RoiTouchListener listener=roiTouchListener;
        if(listener==null) {
            return null;
        }
        return listener.polygonRoi;
    }

    public int getDefaultHeight() {
        return defaultHeight;
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    public int getDetectMode() {
        return detectMode;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public SmartMonitor.RoiSet getDrawROIParams() {
        return drawRoiParams;
    }

    public int getDrawROIType() {
        return drawRoiType;
    }

    public DrawView getDrawView() {
        return drawView;
    }

    /**
     * Picks the first enabled algorithm in the order 0, 1, 4, 5, 6, 7 and falls back to 0 when
     * none is enabled. It throws a RuntimeException when no monitor is attached.
     */
    public int getFirstSupportROIAlgorithm() {
        SmartMonitor monitor=this.smartMonitor;
        if(monitor==null) {
            throw new RuntimeException("\u5f53\u524dMonitorView\u672a\u8bbe\u7f6eSmartMonitor\u5bf9\u8c61");
        }
        Machine.DetectParams capability=monitor.frameListener.params;
        if(capability.startFlawDetect) {
            return 0;
        }
        if(capability.startSpotDetect) {
            return 1;
        }
        if(capability.blackSpotArea) {
            return 4;
        }
        if(capability.whiteSpotArea) {
            return 5;
        }
        if(capability.similarity) {
            return 6;
        }
        if(capability.whiteSpotNum) {
            return 7;
        }
        return 0;
    }

    public int getLoadingState() {
        return loadingState;
    }

    public MaskView getMaskView() {
        return maskView;
    }

    public int getPictureDisplayIndex() {
        return pictureDisplayIndex;
    }

    public int getPictureDisplayTotalNum() {
        return pictureDisplayTotalNum;
    }

    public PictureView getPictureView() {
        return pictureView;
    }

    public float getScale() {
        return scale;
    }

    public Roi getScrollTouchROIItem() {
        return scrollTouchRoiItem;
    }

    public Roi getSelectROIItem() {
        return selectRoiItem;
    }

    public SmartMonitor getSmartMonitor() {
        return smartMonitor;
    }

    public int getState() {
        return state;
    }

    public String getStateDescribe() {
        return stateDescribe;
    }

    public StreamView getStreamView() {
        return streamView;
    }

    /**
     * Lists every enabled algorithm in the order 0, 1, 4, 5, 6, 7, 2, 3. Types 2 and 3 are offered
     * here but are never the default from getFirstSupportROIAlgorithm.
     */
    public List<Integer> getSupportROIAlgorithm() {
        ArrayList<Integer> list=new ArrayList<>();
        SmartMonitor monitor=this.smartMonitor;
        if(monitor==null) {
            throw new RuntimeException("\u5f53\u524dMonitorView\u672a\u8bbe\u7f6eSmartMonitor\u5bf9\u8c61");
        }
        Machine.DetectParams capability=monitor.frameListener.params;
        if(capability.startFlawDetect) {
            list.add(Integer.valueOf(0));
        }
        if(capability.startSpotDetect) {
            list.add(Integer.valueOf(1));
        }
        if(capability.blackSpotArea) {
            list.add(Integer.valueOf(4));
        }
        if(capability.whiteSpotArea) {
            list.add(Integer.valueOf(5));
        }
        if(capability.similarity) {
            list.add(Integer.valueOf(6));
        }
        if(capability.whiteSpotNum) {
            list.add(Integer.valueOf(7));
        }
        if(capability.startIgnoreDetect) {
            list.add(Integer.valueOf(2));
        }
        if(capability.manualLocation) {
            list.add(Integer.valueOf(3));
        }
        return list;
    }

    /**
     * Returns the user pan alone, without the centering offset; use getAllTranX for drawing.
     */
    public float getTransX() {
        return offsetX;
    }

    public float getTransY() {
        return offsetY;
    }

    /**
     * Loads the template picture for mode 0 and, once per list of regions, the region parameters.
     * The image comes from the disk cache when present and is downloaded otherwise. Each posted
     * step is skipped unless displayMode is still 0.
     */
    public void loadTemplatePicture() {
        showLoadingView(getResources().getString(R.string.tv_loading));
        drawView.invalidate();
        initialized=true;
        MyApplication application=MyApplication.instance;
        UserAccount user=application.user;
        String userId=user!=null?user.account:"";
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                try {
                    SmartMonitor.FileInfoList fileList;
                    if(MonitorView.this.sysPicture) {
                        fileList=MonitorView.this.resultCache;
                    } else {
                        try {
                            JSONObject object=new JSONObject();
                            object.put("file_type","temp");
                            object.put("detect",MonitorView.this.detectMode);
                            object.put("special_dir","");
                            // The request asks for temp files of the current stage, the list the
                            // region editor and requestModifyROI read template names from.
                            JSONObject result=MonitorView.this.smartMonitor.serverApi.getSysPicItemRetry(object,3,userId);
                            SmartMonitor.FileInfoList newList=new SmartMonitor.FileInfoList(result);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(((Activity) context).isFinishing()) {
                                        return;
                                    }
                                    sysPicture=true;
                                    resultCache=newList;
                                }
                            });
                            fileList=newList;
                        } catch(Exception e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(((Activity) context).isFinishing()) {
                                        return;
                                    }
                                    getPictureView().displayFileName=null;
                                    pictureView.invalidate();
                                }
                            });
                            throw new Exception(getContext()
                                    .getString(R.string.tv_message_03_Loading_Error_View));
                        }
                    }
                    int size=fileList.fileNames.size();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(((Activity) context).isFinishing()) {
                                return;
                            }
                            pictureDisplayTotalNum=size;
                        }
                    });
                    if(size==0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                if(displayMode!=0) {
                                    return;
                                }
                                OnPictureDisplayInfoChangedListener listener=pictureInfoListener;
                                if(listener!=null) {
                                    ((GroupLayoutCallback) listener).onPictureDisplayInfoChanged(0,0);
                                }
                                getPictureView().displayFileName=null;
                                pictureView.invalidate();
                            }
                        });
                        throw new Exception(getContext()
                                .getString(R.string.tv_message_02_Loading_Error_View));
                    }
                    if(pictureDisplayIndex>=size) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                if(displayMode!=0) {
                                    return;
                                }
                                int total=size;
                                int lastIndex=total-1;
                                pictureDisplayIndex=lastIndex;
                                OnPictureDisplayInfoChangedListener listener=pictureInfoListener;
                                if(listener!=null) {
                                    lastIndex++;
                                    ((GroupLayoutCallback) listener).onPictureDisplayInfoChanged(lastIndex,total);
                                }
                                String displayName=resultCache.fileNames.get(pictureDisplayIndex);
                                getPictureView().setDisplayFileName(displayName);
                                pictureView.invalidate();
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(((Activity) context).isFinishing()) {
                                    return;
                                }
                                if(displayMode!=0) {
                                    return;
                                }
                                OnPictureDisplayInfoChangedListener listener=pictureInfoListener;
                                if(listener!=null) {
                                    int index=pictureDisplayIndex+1;
                                    int total=size;
                                    ((GroupLayoutCallback) listener).onPictureDisplayInfoChanged(index,total);
                                }
                                String displayName=resultCache.fileNames.get(pictureDisplayIndex);
                                getPictureView().setDisplayFileName(displayName);
                                pictureView.invalidate();
                            }
                        });
                    }
                    // Region parameters are fetched only until one fetch succeeds. Two RoiSets are
                    // parsed from the same JSON, one for the monitor and one for editing.
                    if(!MonitorView.this.roiParamsLoaded) {
                        try {
                            JSONObject object=MonitorView.this.smartMonitor.serverApi.getAllRoiParamsRetry(3,userId);
                            SmartMonitor.RoiSet monitorRoiSet=new SmartMonitor.RoiSet(object);
                            SmartMonitor.RoiSet drawRoiSet=new SmartMonitor.RoiSet(object);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(((Activity) context).isFinishing()) {
                                        return;
                                    }
                                    // The monitor's set is replaced in any mode, but the editable
                                    // copy is replaced only while still in mode 0.
                                    roiParamsLoaded=true;
                                    smartMonitor.roiSet=monitorRoiSet;
                                    if(displayMode!=0) {
                                        return;
                                    }
                                    drawRoiParams=drawRoiSet;
                                    drawView.invalidate();
                                }
                            });
                        } catch(Exception e) {
                            e.printStackTrace();
                            // A failed parameter fetch fails the whole load with its own message,
                            // so no picture is shown.
                            throw new Exception("\u83b7\u53d6\u533a\u57df\u53c2\u6570\u5931\u8d25");
                        }
                    }
                    int fileIndex=MonitorView.this.pictureDisplayIndex;
                    if(fileIndex>=size) {
                        fileIndex=size-1;
                    }
                    String displayName=fileList.fileNames.get(fileIndex);
                    String fileName=fileList.fileNames.get(fileIndex);
                    int mode=MonitorView.this.detectMode;
                    // The key joins the machine id, the stage and the file name twice, so each
                    // machine and stage keeps its own entry; machine m1, stage 1 and a.jpg give
                    // m11a.jpga.jpg.
                    String cacheKey=MonitorView.this.smartMonitor.machineId+mode+displayName+fileName;
                    Bitmap cached=ImageDiskCache.get(context,cacheKey);
                    // On a cache miss the download below runs and stores its result; on a hit the
                    // posts at the end show the cached bitmap with no request.
                    if(cached==null) {
                        HttpSocketClient oldRequest=MonitorView.this.pictureRequest;
                        if(oldRequest!=null) {
                            oldRequest.close();
                            MonitorView.this.pictureRequest=null;
                        }
                        HttpSocketClient request=new HttpSocketClient();
                        MonitorView.this.pictureRequest=request;
                        Object response;
                        try {
                            JSONObject object=new JSONObject();
                            int picDetect=MonitorView.this.detectMode;
                            String picName=fileList.fileNames.get(fileIndex);
                            object.put("pic_type","template");
                            object.put("pic_detect",picDetect);
                            object.put("pic_name",picName);
                            SmartMonitor monitor=MonitorView.this.smartMonitor;
                            request.host=monitor.serverHost;
                            request.port=10414;
                            request.path="/smon/context/getpicture";
                            request.method="POST";
                            String userAgent=monitor.nextStampId();
                            request.requestHeaders.put("User-Agent",userAgent);
                            request.requestHeaders.put("Content-Type","application/json");
                            request.requestHeaders.put("User-ID",userId);
                            request.body=object.toString().getBytes(StandardCharsets.UTF_8);
                            request.connectTimeout=1000;
                            request.readTimeout=4000;
                            request.connect2();
                            request.send();
                            request.receive();
                            // Same reply handling as the other loaders: image, JSON error text or
                            // generic error.
                            String contentType=request.responseHeaders.get("Content-Type");
                            if(contentType!=null&&contentType.contains("application/octet-stream")) {
                                response=request.getImage();
                            } else {
                                if(contentType==null||!contentType.contains("application/json")) {
                                    throw new Exception();
                                }
                                response=request.getResponseJson().getString("msg");
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                            if(!request.isClosed()) {
                                throw new Exception(getContext()
                                        .getString(R.string.tv_message_01_Loading_Error_View));
                            }
                            return;
                        } finally {
                            request.disconnect();
                        }
                        if(request.isClosed()) {
                            return;
                        }
                        if(response instanceof Bitmap) {
                            Bitmap bitmap=(Bitmap) response;
                            // Written to the disk cache before PictureView takes ownership of it,
                            // which recycles it when the next picture comes.
                            ImageDiskCache.put(context,cacheKey,bitmap);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(((Activity) context).isFinishing()) {
                                        return;
                                    }
                                    if(displayMode==0&&!request.isClosed()) {
                                        getPictureView().setBitmap(bitmap);
                                        pictureView.invalidate();
                                    }
                                }
                            });
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(((Activity) context).isFinishing()) {
                                        return;
                                    }
                                    if(displayMode!=0) {
                                        return;
                                    }
                                    hideLoadingView();
                                    drawView.invalidate();
                                }
                            });
                            return;
                        }
                        if(response instanceof String) {
                            String message=(String) response;
                            throw new Exception(message);
                        }
                        throw new Exception(getContext()
                                .getString(R.string.tv_message_01_Loading_Error_View));
                    }
                    // Cache hit: the cached bitmap is shown and the overlay hidden, in two posts,
                    // each skipped unless the mode is still 0.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(((Activity) context).isFinishing()) {
                                return;
                            }
                            if(displayMode!=0) {
                                return;
                            }
                            getPictureView().setBitmap(cached);
                            pictureView.invalidate();
                        }
                    });
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(((Activity) context).isFinishing()) {
                                return;
                            }
                            if(displayMode!=0) {
                                return;
                            }
                            hideLoadingView();
                            drawView.invalidate();
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(((Activity) context).isFinishing()) {
                                return;
                            }
                            if(displayMode!=0) {
                                return;
                            }
                            // Retry runs the whole template load again, including the parameter
                            // fetch if that was what failed.
                            View.OnClickListener retryListener=new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadTemplatePicture();
                                }
                            };
                            showLoadingFailedView(e.getMessage(),retryListener);
                            drawView.invalidate();
                        }
                    });
                }
            }
        };
        MyApplication.executor.execute(runnable);
    }

    /**
     * Deletes the selected region from the current stage list, or shows a toast if nothing is
     * selected. Selection is cleared first so the panel and toolbar are removed while the region
     * still exists.
     */
    public void deleteSelectROI() {
        Roi roi=selectRoiItem;
        if(roi==null) {
            ViewHelper.showToastFromView(this,R.string.tv_message_not_selected_ROI_info_ToastUtil,context);
            return;
        }
        setSelectROIItem(null);
        int mode=detectMode;
        // After the removal the remaining regions are renumbered from 0 in list order; deleting
        // the middle one of indices 0, 1, 2 leaves 0, 1.
        int index=0;
        if(mode==0) {
            drawRoiParams.firstStageRois.remove(roi);
            Iterator<Roi> iterator=drawRoiParams.firstStageRois.iterator();
            while(iterator.hasNext()) {
                iterator.next().roiIndex=index;
                index++;
            }
        } else if(mode==1) {
            drawRoiParams.secondStageRois.remove(roi);
            Iterator<Roi> iterator=drawRoiParams.secondStageRois.iterator();
            while(iterator.hasNext()) {
                iterator.next().roiIndex=index;
                index++;
            }
        } else if(mode==2) {
            drawRoiParams.thirdStageRois.remove(roi);
            Iterator<Roi> iterator=drawRoiParams.thirdStageRois.iterator();
            while(iterator.hasNext()) {
                iterator.next().roiIndex=index;
                index++;
            }
        } else if(mode==3) {
            drawRoiParams.fourthStageRois.remove(roi);
            Iterator<Roi> iterator=drawRoiParams.fourthStageRois.iterator();
            while(iterator.hasNext()) {
                iterator.next().roiIndex=index;
                index++;
            }
        }
        drawView.invalidate();
    }

    /**
     * Ends the current drawing gesture. Types 0, 1 and 3 only reset the draw type; type 2 finishes
     * the touch listener's polygon; other types keep their type. The drawn count is reset to 0 in
     * every case.
     */
    public void finishDrawROI() {
        int type=drawRoiType;
        if(type!=0&&type!=1&&type!=3) {
            if(type==2) {
                RoiTouchListener listener=roiTouchListener;
                PolygonRoi poly=listener.polygonRoi;
                // No polygon was started, so drawing type 2 is simply switched off and the menu
                // refreshed.
                if(poly==null) {
                    listener.roiView.setDrawROIType(-1);
                    listener.roiView.notifyROIDrawStatusChanged();
                } else {
                    int size=poly.vertices.size();
                    PolygonRoi current=listener.polygonRoi;
                    // 少于3个点的多边形无效，直接移除
                    if(current!=null&&size<3) {
                        listener.roiView.removeROI(current);
                        listener.roiView.drawView.invalidate();
                        listener.roiView.setDrawROIType(-1);
                        listener.roiView.notifyROIDrawStatusChanged();
                        listener.polygonRoi=null;
                    } else {
                        // A polygon of three or more points is closed and released from the
                        // listener; the draw type stays at 2 so another polygon can follow.
                        current.closeShape();
                        listener.polygonRoi=null;
                        listener.roiView.notifyROIDrawStatusChanged();
                        listener.roiView.drawView.invalidate();
                    }
                }
            }
        } else {
            drawRoiType=-1;
            notifyROIDrawStatusChanged();
        }
        roiTouchListener.drawnCount=0;
    }

    /**
     * Switches the edited stage to mode, ignoring the call when no monitor is attached or mode is
     * outside 0 to 3. The selection is cleared first, then every cached picture state is reset so
     * the next loader fetches a fresh list from index 0.
     */
    public void switchDetectMode(int mode) {
        if(this.smartMonitor==null) {
            return;
        }
        if(mode!=0&&mode!=1&&mode!=2&&mode!=3) {
            return;
        }
        setSelectROIItem(null);
        setDetectMode(mode);
        initialized=false;
        sysPicture=false;
        pictureDisplayIndex=0;
        pictureDisplayTotalNum=0;
        SmartMonitor monitor=this.smartMonitor;
        if(monitor!=null) {
            Machine.DetectParams capability=monitor.frameListener.params;
            if(capability.productDetectAction&&capability.withMouldingProduct&&detectMode==1) {
                displayFlag=false;
            } else {
                displayFlag=true;
            }
        }
        // Both requests are closed so replies for the old stage are discarded, then the bitmaps
        // are freed and the view is centered again at zoom 1.
        cancelPictureRequest();
        cancelRoiRequest();
        getPictureView().recycleBitmap();
        getPictureView().displayFileName=null;
        getDrawView().recycleBitmap();
        hideLoadingView();
        computeCenterSize();
        refreshAll();
    }

    /**
     * 按影像默认尺寸计算居中显示的缩放和偏移
     */
    public void computeCenterSize() {
        int width=this.defaultWidth;
        int height=defaultHeight;
        float imageWidth=width;
        // Before layout getWidth() is 0, and the float division gives infinity instead of
        // throwing; onSizeChanged runs this again once a real size exists.
        float widthRatio=imageWidth*1.0F/getWidth();
        float imageHeight=height;
        float heightRatio=imageHeight*1.0F/getHeight();
        if(widthRatio>heightRatio) {
            centerScale=1.0F/widthRatio;
            centerWidth=getWidth();
            centerHeight=(int) (imageHeight*centerScale);
        } else {
            centerWidth=(int) (imageWidth*(centerScale=1.0F/heightRatio));
            centerHeight=getHeight();
        }
        centerTransX=(int) ((getWidth()-centerWidth)/2.0F);
        centerTransY=(int) ((getHeight()-centerHeight)/2.0F);
        // Resets the user pan and zoom, so any resize or stage switch starts from the fitted view.
        offsetY=0.0F;
        offsetX=0.0F;
        scale=1.0F;
    }

    /**
     * Closes the shared picture download so the loader running it finds isClosed and discards its
     * result.
     */
    public void cancelPictureRequest() {
        HttpSocketClient request=this.pictureRequest;
        if(request!=null) {
            request.close();
            this.pictureRequest=null;
        }
    }

    /**
     * Synchronized with the block in requestModifyROI that stores a new request, so a request is
     * never stored after it should have been cancelled.
     */
    public synchronized void cancelRoiRequest() {
        HttpSocketClient request=this.roiRequest;
        if(request!=null) {
            request.close();
            this.roiRequest=null;
        }
    }

    /**
     * 修正偏移，使影像不留出多余空白
     * @param animate 是否使用动画
     */
    public void adjustTranslation(boolean animate) {
        float transX=getTransX();
        float transY=getTransY();
        float targetX=getTransX();
        float targetY=getTransY();
        float width=getCenterWidth();
        float height=getCenterHeight();
        RectF rect=new RectF();
        float centerW=centerWidth;
        float currentScale=scale;
        float scaledHeight=centerHeight*currentScale;
        float left=toScreenX(0.0F);
        float top=toScreenY(0.0F);
        // The image's on-screen rectangle at the current zoom, found by mapping the image origin
        // to the screen and adding the scaled fitted size.
        rect.set(left,top,centerW*currentScale+left,scaledHeight+top);
        if(rect.height()<=getHeight()) {
            // The fitted size minus its zoomed size, halved, centers the image. With centerHeight
            // 540 and zoom 0.5 the target pan is 135 px.
            targetY=(height-getScale()*height)/2.0F;
        } else {
            float rectTop=rect.top;
            // A gap at the top while the bottom overflows is closed by moving the image up by the
            // gap.
            if(rectTop>0.0F&&rect.bottom>=getHeight()) {
                targetY-=rectTop;
            } else if(rect.bottom<getHeight()&&rect.top<=0.0F) {
                targetY+=getHeight()-rect.bottom;
            }
        }
        if(rect.width()<=getWidth()) {
            targetX=(width-getScale()*width)/2.0F;
        } else {
            float rectLeft=rect.left;
            if(rectLeft>0.0F&&rect.right>=getWidth()) {
                targetX-=rectLeft;
            } else if(rect.right<getWidth()&&rect.left<=0.0F) {
                targetX+=getWidth()-rect.right;
            }
        }
        // Animated mode runs a 100 ms animator; otherwise both offsets jump to their targets at
        // once.
        if(animate) {
            if(transAnimator==null) {
                (transAnimator=new ValueAnimator()).setDuration(100L);
                transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value=(Float) animator.getAnimatedValue();
                        float fraction=animator.getAnimatedFraction();
                        float from=startTransY;
                        // offsetY is computed from endTransY and startTransY with the same
                        // fraction as X, so both axes move together in one animation.
                        float y=ViewHelper.scaleAndOffset(endTransY,from,fraction,from);
                        offsetX=value;
                        offsetY=y;
                        refreshAll();
                    }
                });
            }
            // Only X goes through the animator's values; the Y start and end are stored in fields
            // for the update listener.
            transAnimator.setFloatValues(transX,targetX);
            startTransY=transY;
            endTransY=targetY;
            transAnimator.start();
        } else {
            offsetX=targetX;
            offsetY=targetY;
            refreshAll();
        }
    }

    @Override
    public void onSizeChanged(int width,int height,int oldWidth,int oldHeight) {
        super.onSizeChanged(width,height,oldWidth,oldHeight);
        computeCenterSize();
        refreshAll();
    }

    /**
     * Draws regions in image coordinates by translating and scaling the canvas with the shared
     * transform. Regions with mode 3 are skipped, and the default paint color is -16776961, opaque
     * blue.
     */
    public final void drawRoiList(Canvas canvas,List<Roi> list) {
        canvas.translate(getAllTranX(),getAllTranY());
        float allScale=getAllScale();
        canvas.scale(allScale,allScale);
        Paint paint=new Paint();
        paint.setStrokeWidth(3.0F);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setTextSize(TEXT_SIZE_SMALL);
        paint.setColor(-16776961);
        int save=canvas.save();
        for(Roi roi:list) {
            if(roi.mode==3) {
                continue;
            }
            roi.drawRoi(canvas,paint);
        }
        canvas.restoreToCount(save);
    }

    /**
     * 平移区域，超出影像范围时不移动
     */
    public final void moveROI(int dx,int dy) {
        // Without a toolbar, meaning no region is selected, dragging moves nothing.
        RoiOperationPanel toolbar=roiToolbar;
        if(toolbar==null) {
            return;
        }
        int operationMode=toolbar.getOperationMode();
        // Operation modes other than 0 and 2 move the whole stage list as one group. The move is
        // applied only if every region, shifted by dx and dy, stays within 0 to defaultWidth and 0
        // to defaultHeight.
        if(operationMode!=2&&operationMode!=0) {
            List<Roi> currentDisplayROIList=getCurrentDisplayROIList();
            Iterator<Roi> iterator=currentDisplayROIList.iterator();
            boolean inside;
            while(true) {
                if(!iterator.hasNext()) {
                    inside=true;
                    break;
                }
                Roi roi=iterator.next();
                // Bounds plus the stored offset plus the drag delta, truncated to int. With left
                // 10, offset 5 and dx -20 the left edge would be -5, so the group does not move.
                int left=(int) roi.getBounds().left+roi.offsetX+dx;
                int top=(int) roi.getBounds().top+roi.offsetY+dy;
                int right=(int) roi.getBounds().right+roi.offsetX+dx;
                int bottom=(int) roi.getBounds().bottom+roi.offsetY+dy;
                if(left<0||top<0||right>defaultWidth||bottom>defaultHeight) {
                    inside=false;
                    break;
                }
            }
            if(inside) {
                for(Roi roi:currentDisplayROIList) {
                    int newX=roi.offsetX+dx;
                    int newY=roi.offsetY+dy;
                    roi.offsetX=newX;
                    roi.offsetY=newY;
                }
            }
            // The view is redrawn even when a move is refused.
            drawView.invalidate();
            return;
        }
        // Modes 0 and 2 move only the selected region, with the same bounds check applied to that
        // region alone.
        Roi roi=selectRoiItem;
        if(roi!=null) {
            int left=(int) roi.getBounds().left+roi.offsetX+dx;
            int top=(int) roi.getBounds().top+roi.offsetY+dy;
            int right=(int) roi.getBounds().right+roi.offsetX+dx;
            int bottom=(int) roi.getBounds().bottom;
            int currentOffsetY=roi.offsetY;
            if(left>=0&&top>=0&&right<=defaultWidth&&bottom+currentOffsetY+dy<=defaultHeight) {
                roi.offsetX+=dx;
                roi.offsetY=currentOffsetY+dy;
            }
            drawView.invalidate();
        }
    }

    /**
     * 将参数面板放在选中区域的下方或上方
     */
    public void updateRoiParamsViewPosition() {
        if(roiParamsView==null) {
            return;
        }
        Roi roi=selectRoiItem;
        if(roi==null) {
            return;
        }
        // Bounds are recomputed from the path first, because the region may have been reshaped
        // since its bounds were last set.
        roi.path.computeBounds(roi.getBounds(),true);
        int panelWidth=AdaptScreenUtils.pt2Px(368.0F);
        int panelHeight=AdaptScreenUtils.pt2Px(104.0F);
        // The space above keeps a gap of 40 px times the zoom; the space below keeps 15 px times
        // the zoom plus 27 pt.
        float spaceAbove=toScreenY(selectRoiItem.getBounds().top+selectRoiItem.offsetY)-getScale()*40.0F;
        float spaceBelow=getHeight()-toScreenY(selectRoiItem.getBounds().bottom+selectRoiItem.offsetY)-getScale()*15.0F-AdaptScreenUtils.pt2Px(27.0F);
        float height=panelHeight;
        float position=0.0F;
        // Below: the panel top is 15 px times the zoom under the region. A negative top leaves
        // position at 0, and a top past the view pins the panel to the bottom edge.
        if(spaceBelow>height) {
            float bottom=toScreenY(selectRoiItem.getBounds().bottom+selectRoiItem.offsetY);
            float top=getScale()*15.0F+bottom;
            float left=toScreenX((selectRoiItem.getBounds().right-selectRoiItem.getBounds().left)/2.0F+selectRoiItem.getBounds().left+selectRoiItem.offsetX)-panelWidth/2.0F;
            if(left<0.0F) {
                left=0.0F;
            } else if(left>getWidth()-panelWidth) {
                left=getWidth()-panelWidth;
            }
            if(!(top<0.0F)) {
                if(top>getHeight()-panelHeight) {
                    position=getHeight()-panelHeight;
                } else {
                    position=top;
                }
            }
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(panelWidth,panelHeight);
            params.leftMargin=(int) left;
            params.topMargin=(int) position;
            roiParamsView.setLayoutParams(params);
        } else if(!(spaceAbove>height)&&!(spaceAbove>spaceBelow)) {
            float left=toScreenX((selectRoiItem.getBounds().right-selectRoiItem.getBounds().left)/2.0F+selectRoiItem.getBounds().left+selectRoiItem.offsetX)-panelWidth/2.0F;
            if(!(left<0.0F)) {
                if(left>getWidth()-panelWidth) {
                    position=getWidth()-panelWidth;
                } else {
                    position=left;
                }
            }
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(panelWidth,panelHeight);
            params.leftMargin=(int) position;
            roiParamsView.setLayoutParams(params);
        } else {
            // Above: the panel bottom sits 40 px times the zoom over the region's top, clamped to
            // the view in the same way.
            float top=toScreenY(selectRoiItem.getBounds().top+selectRoiItem.offsetY)-height-getScale()*40.0F;
            float left=toScreenX((selectRoiItem.getBounds().right-selectRoiItem.getBounds().left)/2.0F+selectRoiItem.getBounds().left+selectRoiItem.offsetX)-panelWidth/2.0F;
            if(left<0.0F) {
                left=0.0F;
            } else if(left>getWidth()-panelWidth) {
                left=getWidth()-panelWidth;
            }
            if(!(top<0.0F)) {
                if(top>getHeight()-panelHeight) {
                    position=getHeight()-panelHeight;
                } else {
                    position=top;
                }
            }
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(panelWidth,panelHeight);
            params.leftMargin=(int) left;
            params.topMargin=(int) position;
            roiParamsView.setLayoutParams(params);
        }
    }

    /**
     * Every layer reads the shared transform when it draws, so a change of zoom or pan must
     * invalidate all of them together.
     */
    public void refreshAll() {
        invalidate();
        streamView.invalidate();
        pictureView.invalidate();
        maskView.invalidate();
        drawView.invalidate();
    }

    public void setCenterScale(float centerScale) {
        this.centerScale=centerScale;
    }

    public void setCurDetect(int curDetect) {
        this.curDetect=curDetect;
    }

    /**
     * Sets visibility on the current stage list only; the other stage lists keep their flags.
     */
    public void setCurrentDisplayAllROIVisible(boolean visible) {
        Iterator<Roi> iterator=getCurrentDisplayROIList().iterator();
        while(iterator.hasNext()) {
            iterator.next().visible=visible;
        }
    }

    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight=defaultHeight;
    }

    public void setDefaultWidth(int defaultWidth) {
        this.defaultWidth=defaultWidth;
    }

    public void setDetectMode(int detectMode) {
        this.detectMode=detectMode;
    }

    /**
     * -1 clears the result, which lets dispatchDraw draw the live region overlay again.
     */
    public void setDetectResultFlag(int flag) {
        detectResultFlag=flag;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex=displayIndex;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode=displayMode;
    }

    public void setDrawROIParams(SmartMonitor.RoiSet roiSet) {
        drawRoiParams=roiSet;
    }

    public void setDrawROIType(int type) {
        drawRoiType=type;
    }

    /**
     * Setting this false makes the next template load fetch the region parameters again.
     */
    public void setGetROIParams(boolean loaded) {
        this.roiParamsLoaded=loaded;
    }

    /**
     * Setting this false makes the next picture load fetch its file list again instead of reusing
     * resultCache.
     */
    public void setGetSysPic(boolean loaded) {
        this.sysPicture=loaded;
    }

    public void setInit(boolean initialized) {
        this.initialized=initialized;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.doubleClickListener=listener;
    }

    public void setOnPictureDisplayInfoChangedListener(OnPictureDisplayInfoChangedListener listener) {
        this.pictureInfoListener=listener;
    }

    public void setOnROIDrawStatusChangedListener(OnROIDrawStatusChangedListener listener) {
        this.roiDrawStatusListener=listener;
    }

    public void setOnSingleTapUpListener(OnSingleTapUpListener listener) {
        this.singleTapUpListener=listener;
    }

    public void setPictureDisplayIndex(int pictureDisplayIndex) {
        this.pictureDisplayIndex=pictureDisplayIndex;
    }

    public void setRealtimeDisplayROIArray(boolean display) {
        this.realtimeDisplayRoiArray=display;
    }

    public void setScrollTouchROIItem(Roi roi) {
        scrollTouchRoiItem=roi;
    }

    /**
     * Moves the selection to roi, which may be null. The previous region is torn down first:
     * deselected, the other regions shown again, the value bars dismissed, the panel and toolbar
     * removed, the preview freed and its request closed. Passing the selected region again tears
     * it down and builds it anew.
     */
    public void setSelectROIItem(Roi roi) {
        Roi previous=selectRoiItem;
        selectRoiItem=roi;
        if(previous!=null) {
            previous.setSelected(false);
            setCurrentDisplayAllROIVisible(true);
            RoiPanel panel=roiParamsView;
            if(panel!=null) {
                panel.paramOneBar.dismiss();
                panel.paramTwoBar.dismiss();
                panel.paramThreeBar.dismiss();
                removeView(roiParamsView);
                roiParamsView=null;
            }
            RoiOperationPanel toolbar=roiToolbar;
            if(toolbar!=null) {
                removeView(toolbar);
                roiToolbar=null;
            }
            getDrawView().recycleBitmap();
            drawView.invalidate();
            cancelRoiRequest();
        }
        Roi current=selectRoiItem;
        if(current!=null) {
            current.setSelected(true);
            selectRoiItem.setSelected(true);
            // While a region is selected every other region in its stage list is hidden, so only
            // the edited one shows.
            setOtherROIVisible(selectRoiItem,false);
            drawView.invalidate();
            // The parameter panel is created only for a selected ROI and only when a monitor is
            // attached. The toolbar below is created either way.
            if(roiParamsView==null) {
                Roi item=selectRoiItem;
                if(item!=null&&item.isSelected()) {
                    SmartMonitor monitor=this.smartMonitor;
                    if(monitor!=null) {
                        boolean customParams=monitor.frameListener.params.detailArithmetic;
                        roiParamsView=new RoiPanel(context,selectRoiItem,customParams);
                        int panelWidth=AdaptScreenUtils.pt2Px(368.0F);
                        int panelHeight=AdaptScreenUtils.pt2Px(104.0F);
                        addView(roiParamsView,panelWidth,panelHeight);
                        updateRoiParamsViewPosition();
                        roiParamsView.setOnButtonClickListener(new RoiActionListener(this));
                        roiParamsView.setOnParamsValueChangedListener(new RoiParamListener(this));
                    }
                }
            }
            if(roiToolbar==null) {
                roiToolbar=new RoiOperationPanel(context);
                int toolbarWidth=AdaptScreenUtils.pt2Px(341.0F);
                int toolbarHeight=AdaptScreenUtils.pt2Px(32.0F);
                int bottomMargin=AdaptScreenUtils.pt2Px(1.0F);
                FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(toolbarWidth,toolbarHeight);
                // 81 is Gravity.BOTTOM combined with Gravity.CENTER_HORIZONTAL, centering the
                // toolbar along the bottom edge just above the 1 pt margin.
                params.gravity=81;
                params.bottomMargin=bottomMargin;
                addView(roiToolbar,params);
                roiToolbar.setOnButtonClickListener(new MenuActionListener(this));
            }
            // A new selection asks for a preview mask at once, with -1 as the parameter change
            // index.
            requestModifyROI(-1);
        }
    }

    public void setShowMax(boolean showMax) {
        this.showMax=showMax;
    }

    public void setSmartMonitor(SmartMonitor smartMonitor) {
        this.smartMonitor=smartMonitor;
    }

    public void setStateCode(int stateCode) {
        state=stateCode;
    }

    public void setStateDescribe(String describe) {
        stateDescribe=describe;
    }

    public void setTransX(float transX) {
        offsetX=transX;
    }

    public void setTransY(float transY) {
        offsetY=transY;
    }

    /**
     * Drops the overlay and sets loadingState to 0; the draw layer then shows regions and accepts
     * touches again.
     */
    public void hideLoadingView() {
        View oldView=loadingView;
        if(oldView!=null) {
            removeView(oldView);
        }
        loadingView=null;
        loadingState=0;
    }

    /**
     * Removes the region from the current stage list only; other stage lists are left as they are.
     */
    public void removeROI(Roi roi) {
        if(roi==null) {
            return;
        }
        getCurrentDisplayROIList().remove(roi);
    }

    /**
     * Compares with equals, so every region equal to roi keeps its visibility.
     */
    public void setOtherROIVisible(Roi roi,boolean visible) {
        for(Roi other:getCurrentDisplayROIList()) {
            if(other.equals(roi)) {
                continue;
            }
            other.visible=visible;
        }
    }

    /**
     * 以屏幕上的点为中心缩放
     */
    public void scaleAt(float newScale,float pivotX,float pivotY) {
        float limit=minScale;
        if(!(newScale<limit)) {
            limit=maxScale;
            if(newScale>limit) {
                newScale=limit;
            }
        } else {
            newScale=limit;
        }
        // The image point under the pivot, taken before the zoom changes; with centerScale 0.5,
        // centering offsets (0, 90), no pan and pivot (480, 360) it is (960, 540).
        float imageX=(pivotX-getAllTranX())/getAllScale();
        float imageY=(pivotY-getAllTranY())/getAllScale();
        scale=newScale;
        // The pan is chosen so the same image point maps back to the pivot. At zoom 2 the total
        // scale is 1, so offsetX = -960+480-0 = -480 and offsetY = -540+360-90 = -270, and (960,
        // 540) lands on (480, 360) again.
        offsetX=getAllScale()*-imageX+pivotX-centerTransX;
        offsetY=getAllScale()*-imageY+pivotY-centerTransY;
        refreshAll();
    }

    /**
     * 影像X坐标转换为屏幕X坐标
     */
    public final float toScreenX(float imageX) {
        // With total translation 100 and total scale 0.5, image x 400 maps to screen x 300.
        float scaled=getAllScale()*imageX;
        return getAllTranX()+scaled;
    }

    /**
     * 影像Y坐标转换为屏幕Y坐标
     */
    public final float toScreenY(float imageY) {
        float scaled=getAllScale()*imageY;
        return getAllTranY()+scaled;
    }

    /**
     * 屏幕X坐标转换为影像X坐标
     */
    public final float toImageX(float screenX) {
        // Inverse of toScreenX, used to turn touch positions into image pixels.
        return (screenX-getAllTranX())/getAllScale();
    }

    /**
     * Top layer, painted only in mode 0. It draws the server's preview mask, then the editable
     * regions for detectMode unless the loading overlay is shown, and it routes touches to the
     * gesture detector.
     */
    public class DrawView extends View {
        public Bitmap bitmap;

        public DrawView(Context context) {
            super(context);
        }

        /**
         * Recycles the preview before dropping it; the bitmap must not be used after this.
         */
        public void recycleBitmap() {
            Bitmap old=bitmap;
            if(old!=null) {
                old.recycle();
            }
            bitmap=null;
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Every mode but 0 leaves this layer blank.
            if(MonitorView.this.displayMode!=0) {
                return;
            }
            int save=canvas.save();
            Bitmap current=bitmap;
            if(current!=null) {
                canvas.translate(MonitorView.this.getAllTranX(),MonitorView.this.getAllTranY());
                float allScale=MonitorView.this.getAllScale();
                canvas.scale(allScale,allScale);
                Paint paint=new Paint();
                paint.reset();
                paint.setAntiAlias(true);
                canvas.drawBitmap(current,0.0F,0.0F,paint);
            }
            canvas.restoreToCount(save);
            // While an overlay is attached the regions are hidden, so a half-loaded template never
            // shows stale regions.
            if(MonitorView.this.loadingView!=null) {
                return;
            }
            int save1=canvas.save();
            List<Roi> list=null;
            MonitorView monitorView=MonitorView.this;
            int mode=monitorView.detectMode;
            // Stages 1 and 3 use the preceding stage's list when the monitor's parameters have
            // both productDetectAction and withMouldingProduct, as in the live overlay.
            if(mode==1) {
                Machine.DetectParams capability=monitorView.smartMonitor.frameListener.params;
                list=capability.productDetectAction&&capability.withMouldingProduct?monitorView.drawRoiParams.firstStageRois:monitorView.drawRoiParams.secondStageRois;
            } else if(mode==0) {
                list=monitorView.drawRoiParams.firstStageRois;
            } else if(mode==3) {
                Machine.DetectParams capability=monitorView.smartMonitor.frameListener.params;
                list=capability.productDetectAction&&capability.withMouldingProduct?monitorView.drawRoiParams.thirdStageRois:monitorView.drawRoiParams.fourthStageRois;
            } else if(mode==2) {
                list=monitorView.drawRoiParams.thirdStageRois;
            }
            canvas.translate(MonitorView.this.getAllTranX(),MonitorView.this.getAllTranY());
            float allScale=MonitorView.this.getAllScale();
            canvas.scale(allScale,allScale);
            Paint paint=new Paint();
            paint.setStrokeWidth(3.0F);
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setTextSize(MonitorView.TEXT_SIZE_SMALL);
            int save2=canvas.save();
            for(Roi roi:list) {
                roi.drawRoi(canvas,paint);
            }
            canvas.restoreToCount(save2);
            canvas.restoreToCount(save1);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            MonitorView monitorView=MonitorView.this;
            // Touches are refused during loading, so they fall through to the layers below, which
            // are plain views.
            if(monitorView.loadingView!=null) {
                return false;
            }
            BaseGestureDetector detector=monitorView.gestureDetector;
            if(detector!=null) {
                return detector.onTouchEvent(event);
            }
            return false;
        }

        /**
         * Takes ownership of newBitmap and recycles the one it held before. Passing the bitmap it
         * already holds would recycle that bitmap before storing it.
         */
        public void setBitmap(Bitmap newBitmap) {
            Bitmap old=bitmap;
            if(old!=null) {
                old.recycle();
                bitmap=null;
            }
            bitmap=newBitmap;
        }
    }

    /**
     * Live result layer, painted only in modes -1 and 1: the original frame, the mask on top when
     * maskVisible is set, then the result region outlines from roiArray.
     */
    public class MaskView extends View {
        public Bitmap originalBitmap;
        public Bitmap maskBitmap;
        /**
         * Result entries from detection, each with roi_type, roi_infos, result and title; entries
         * whose func_type is location are not drawn.
         */
        public JSONArray roiArray;
        public boolean maskVisible=true;

        public MaskView(Context context) {
            super(context);
        }

        public void recycleMaskBitmap() {
            Bitmap old=maskBitmap;
            if(old!=null) {
                old.recycle();
            }
            maskBitmap=null;
        }

        public void recycleOriginalBitmap() {
            Bitmap old=originalBitmap;
            if(old!=null) {
                old.recycle();
            }
            originalBitmap=null;
        }

        /**
         * Skips null and recycled bitmaps. It changes the canvas transform, so callers wrap it in
         * save and restore.
         */
        public final void drawBitmap(Canvas canvas,Bitmap bitmap) {
            if(bitmap!=null&&!bitmap.isRecycled()) {
                canvas.translate(MonitorView.this.getAllTranX(),MonitorView.this.getAllTranY());
                float allScale=MonitorView.this.getAllScale();
                canvas.scale(allScale,allScale);
                Paint paint=new Paint();
                paint.reset();
                paint.setAntiAlias(true);
                canvas.drawBitmap(bitmap,0.0F,0.0F,paint);
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            int mode=MonitorView.this.displayMode;
            if(mode!=-1&&mode!=1) {
                return;
            }
            int save=canvas.save();
            drawBitmap(canvas,originalBitmap);
            canvas.restoreToCount(save);
            if(maskVisible) {
                int save1=canvas.save();
                drawBitmap(canvas,maskBitmap);
                canvas.restoreToCount(save1);
            }
            int save1=canvas.save();
            JSONArray array=this.roiArray;
            if(array!=null&&array.length()!=0) {
                canvas.translate(MonitorView.this.getAllTranX(),MonitorView.this.getAllTranY());
                float allScale=MonitorView.this.getAllScale();
                canvas.scale(allScale,allScale);
                Paint paint=new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2.0F);
                paint.setDither(true);
                paint.setAntiAlias(true);
                float textSize=MonitorView.TEXT_SIZE_SMALL;
                paint.setTextSize(textSize);
                Paint textPaint=new Paint();
                textPaint.setDither(true);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(textSize);
                // Each entry is parsed on its own; a missing key or a wrong type throws and only
                // that entry is skipped.
                for(int i=0;i<array.length();i++) {
                    String title;
                    RectF bounds;
                    Path path;
                    boolean ng;
                    try {
                        JSONObject jsonObject=array.getJSONObject(i);
                        try {
                            if("location".equals(jsonObject.getString("func_type"))) {
                                continue;
                            }
                        } catch(JSONException e) {
                            // func_type可以不存在
                        }
                        String roiType=jsonObject.getString("roi_type");
                        path=new Path();
                        bounds=new RectF();
                        title="";
                        // A rect entry's roi_infos is [left, top, width, height]; [10, 20, 100,
                        // 50] outlines (10, 20) to (110, 70).
                        if("rect".equals(roiType)) {
                            JSONArray infos=jsonObject.getJSONArray("roi_infos");
                            int left=infos.getInt(0);
                            int top=infos.getInt(1);
                            int width=infos.getInt(2);
                            int height=infos.getInt(3);
                            ng=!jsonObject.getBoolean("result");
                            title=jsonObject.getString("title");
                            path.reset();
                            path.addRect(left,top,left+width,top+height,Path.Direction.CCW);
                            path.computeBounds(bounds,true);
                        } else if("circle".equals(roiType)) {
                            JSONArray infos=jsonObject.getJSONArray("roi_infos");
                            int centerX=infos.getInt(0);
                            int centerY=infos.getInt(1);
                            int radius1=infos.getInt(2);
                            int radius2=infos.getInt(3);
                            ng=!jsonObject.getBoolean("result");
                            title=jsonObject.getString("title");
                            path.reset();
                            float cx=centerX;
                            float cy=centerY;
                            path.addCircle(cx,cy,radius1,Path.Direction.CCW);
                            path.addCircle(cx,cy,radius2,Path.Direction.CCW);
                            path.computeBounds(bounds,true);
                        } else if("polygon".equals(roiType)) {
                            path.reset();
                            JSONArray infos=jsonObject.getJSONArray("roi_infos");
                            for(int j=0;j<infos.length();j++) {
                                JSONArray point=infos.getJSONArray(j);
                                if(j==0) {
                                    path.moveTo(point.getInt(0),point.getInt(1));
                                } else {
                                    path.lineTo(point.getInt(0),point.getInt(1));
                                }
                            }
                            path.close();
                            ng=!jsonObject.getBoolean("result");
                            title=jsonObject.getString("title");
                            path.computeBounds(bounds,true);
                        } else {
                            // Unknown types draw an empty path with an empty title.
                            ng=false;
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    try {
                        // result false means NG and is drawn red; true is drawn green.
                        if(ng) {
                            paint.setColor(-65536);
                            textPaint.setColor(-65536);
                        } else {
                            paint.setColor(-16711936);
                            textPaint.setColor(-16711936);
                        }
                        canvas.drawPath(path,paint);
                        // The title sits above the shape's bounds by one small text size, in image
                        // coordinates.
                        canvas.drawText(title,bounds.left,bounds.top-MonitorView.TEXT_SIZE_SMALL,textPaint);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            canvas.restoreToCount(save1);
        }

        /**
         * Takes ownership of the new mask and recycles the previous one, like setOriginalBitmap
         * below.
         */
        public void setMaskBitmap(Bitmap bitmap) {
            Bitmap old=maskBitmap;
            if(old!=null) {
                old.recycle();
                maskBitmap=null;
            }
            maskBitmap=bitmap;
        }

        public void setMaskVisible(boolean visible) {
            maskVisible=visible;
        }

        public void setOriginalBitmap(Bitmap bitmap) {
            Bitmap old=originalBitmap;
            if(old!=null) {
                old.recycle();
                originalBitmap=null;
            }
            originalBitmap=bitmap;
        }

        public void setROIArray(JSONArray roiArray) {
            this.roiArray=roiArray;
        }
    }

    /**
     * Still-picture layer for every mode except -1 and 1. It draws the loaded picture and its file
     * name through the shared transform.
     */
    public class PictureView extends View {
        public Bitmap bitmap;
        /**
         * Name of the picture shown; the loaders set it to null when the list is empty or cannot
         * be fetched.
         */
        public String displayFileName;

        public PictureView(Context context) {
            super(context);
        }

        public void recycleBitmap() {
            Bitmap old=bitmap;
            if(old!=null) {
                old.recycle();
            }
            bitmap=null;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public void onDraw(Canvas canvas) {
            int mode=MonitorView.this.displayMode;
            if(mode!=1&&mode!=-1) {
                Bitmap current=bitmap;
                if(current!=null) {
                    int save=canvas.save();
                    canvas.translate(MonitorView.this.getAllTranX(),MonitorView.this.getAllTranY());
                    float allScale=MonitorView.this.getAllScale();
                    canvas.scale(allScale,allScale);
                    Paint paint=new Paint();
                    paint.reset();
                    paint.setAntiAlias(true);
                    canvas.drawBitmap(current,0.0F,0.0F,paint);
                    canvas.restoreToCount(save);
                }
                if(displayFileName!=null) {
                    int save=canvas.save();
                    canvas.translate(MonitorView.this.getAllTranX(),MonitorView.this.getAllTranY());
                    float allScale=MonitorView.this.getAllScale();
                    canvas.scale(allScale,allScale);
                    // The file name is red in mode 4 and green otherwise, matching the NG and OK
                    // pictures.
                    int color=MonitorView.this.displayMode==4?-65536:-16711936;
                    Paint paint=new Paint();
                    paint.setStrokeWidth(2.0F);
                    // The size of 30 is in image pixels, so the label grows and shrinks with the
                    // zoom.
                    float textSize=30;
                    paint.setTextSize(textSize);
                    paint.setDither(true);
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color);
                    float textWidth=paint.measureText(displayFileName);
                    MonitorView monitorView=MonitorView.this;
                    // Right-aligned in image space, 30 px from the right edge and 30 px above the
                    // bottom; with width 1920, height 1080 and a text width of 200, it starts at x
                    // 1690 on y 1050.
                    float x=monitorView.defaultWidth-textWidth-textSize;
                    float y=monitorView.defaultHeight-30;
                    canvas.drawText(displayFileName,x,y,paint);
                    canvas.restoreToCount(save);
                }
            }
        }

        /**
         * Takes ownership of newBitmap and recycles the previous picture; cached bitmaps handed in
         * become owned by this view too.
         */
        public void setBitmap(Bitmap newBitmap) {
            Bitmap old=bitmap;
            if(old!=null) {
                old.recycle();
                bitmap=null;
            }
            bitmap=newBitmap;
        }

        public void setDisplayFileName(String fileName) {
            displayFileName=fileName;
        }
    }

    /**
     * Holds the TextureView that shows the RTSP stream. Its dispatchDraw applies the shared
     * transform, so the video zooms and pans with the other layers.
     */
    public class StreamView extends FrameLayout {
        public IMediaPlayer player=null;
        // The camera view this stream belongs to.
        public MonitorView view=MonitorView.this;
        public TextureView textureView=null;
        public Surface surface=null;
        public long lastUpdateTime=0L;

        public StreamView(Context context) {
            super(context);
        }

        /**
         * Works on the outer view's streamView, the one instance the constructor creates. The
         * player is reset and released, the surface released and the texture listener detached
         * before the views are removed.
         */
        public void stopPlay() {
            StreamView stream=MonitorView.this.streamView;
            IMediaPlayer current=stream.player;
            if(current!=null) {
                current.reset();
                stream.player.release();
                stream.player=null;
            }
            Surface oldSurface=stream.surface;
            if(oldSurface!=null) {
                oldSurface.release();
            }
            TextureView oldTextureView=stream.textureView;
            if(oldTextureView!=null) {
                oldTextureView.setSurfaceTextureListener(null);
            }
            stream.textureView=null;
            stream.removeAllViews();
        }

        public void startPlay() {
            // The RTSP address is built from the monitor's server host, so a monitor must be
            // attached before playback starts.
            String url=ViewHelper.appendTwoStrings(ViewHelper.newBuilder("rtsp://"),MonitorView.this.smartMonitor.serverHost,":554/live/main_stream");
            StreamView stream=MonitorView.this.streamView;
            stream.removeAllViews();
            Surface oldSurface=stream.surface;
            if(oldSurface!=null) {
                oldSurface.release();
                stream.surface=null;
            }
            stream.textureView=null;
            (stream.textureView=new TextureView(MonitorView.this.context)).setSurfaceTextureListener(new RoiSurfaceListener(stream));
            stream.addView(stream.textureView);
            stream.textureView.post(new CameraRefreshTask(stream));
            StreamView holder=MonitorView.this.streamView;
            IMediaPlayer oldPlayer=holder.player;
            // Any earlier player is stopped, detached from its display and released before the new
            // one replaces it.
            if(oldPlayer!=null) {
                oldPlayer.stop();
                holder.player.setDisplay(null);
                holder.player.release();
            }
            IjkMediaPlayer ijkPlayer=new IjkMediaPlayer();
            // Option category 1 sets format options (RTSP over TCP, short probing and analysis, no
            // input buffering), category 4 sets player options (MediaCodec decoding, no packet
            // buffering, frame dropping, external clock sync) and category 2 sets codec options.
            ijkPlayer.setOption(1,"rtsp_transport","tcp");
            ijkPlayer.setOption(4,"mediacodec",1L);
            ijkPlayer.setOption(4,"mediacodec-auto-rotate",1L);
            ijkPlayer.setOption(4,"mediacodec-handle-resolution-change",1L);
            ijkPlayer.setOption(4,"mediacodec-hevc",1L);
            ijkPlayer.setOption(4,"fast",1L);
            ijkPlayer.setOption(1,"probesize",4096L);
            ijkPlayer.setOption(1,"analyzeduration",1L);
            ijkPlayer.setOption(1,"analyzedmaxduration",50L);
            ijkPlayer.setOption(1,"flush_packets",1L);
            ijkPlayer.setOption(4,"packet-buffering",0L);
            ijkPlayer.setOption(4,"max-buffer-size",524288L);
            ijkPlayer.setOption(4,"min-frames",1L);
            ijkPlayer.setOption(4,"max_cached_duration",3L);
            ijkPlayer.setOption(4,"infbuf",1L);
            ijkPlayer.setOption(4,"framedrop",5L);
            ijkPlayer.setOption(2,"skip_loop_filter",8L);
            ijkPlayer.setOption(2,"skip_frame",0L);
            ijkPlayer.setOption(1,"fflags","nobuffer+fastseek");
            // start-on-prepared makes playback begin as soon as prepareAsync completes, with no
            // separate start call.
            ijkPlayer.setOption(4,"start-on-prepared",1L);
            ijkPlayer.setOption(4,"sync","ext");
            ijkPlayer.setOption(4,"enable-accurate-seek",0L);
            holder.player=ijkPlayer;
            StreamView target=MonitorView.this.streamView;
            IMediaPlayer newPlayer=target.player;
            if(newPlayer!=null&&url!=null) {
                try {
                    // If the data source can't be set, the method returns with the new player
                    // installed but not prepared.
                    newPlayer.setDataSource(MonitorView.this.context,Uri.parse(url),null);
                } catch(IOException e) {
                    e.printStackTrace();
                    return;
                }
                target.player.setSurface(target.surface);
                target.player.prepareAsync();
            }
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            int save=canvas.save();
            canvas.translate(MonitorView.this.getAllTranX(),MonitorView.this.getAllTranY());
            float allScale=MonitorView.this.getAllScale();
            canvas.scale(allScale,allScale);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
        }

        public long getLastUpdateTime() {
            return lastUpdateTime;
        }
    }

    /**
     * These listener interfaces declare no methods; this view casts them to MonitorLayoutCallback
     * or GroupLayoutCallback to notify them.
     */
    public interface OnPictureDisplayInfoChangedListener {}

    public interface OnROIDrawStatusChangedListener {}

    public interface OnSingleTapUpListener {}

    public interface OnDoubleClickListener {}
}
