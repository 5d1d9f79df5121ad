/*
 * Builds the editing panel for one Roi. The constructor inflates panel_roi_new, binds its buttons
 * and three parameter sliders, and attaches listener objects that each receive this panel.
 * refreshPanel fills the views from shape: mode chooses the algorithm label and the sliders'
 * visibility, titles and ranges; type and dragMode choose the active-point label; the slider
 * positions come from the shape's parameter arrays at index funcParamDisplayGroup. The setters
 * only store values, so refreshPanel must run afterwards.
 */
package app.monitor.roi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;
import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;

public class RoiPanel extends LinearLayout {
    public static final int DEFAULT_VALUE = 0x00;
    public Context context;

    public TextView switchAreaButton;
    public TextView deleteAreaButton;

    public TextView algorithmButton;
    public TextView algorithmText;

    public TextView paramsButton;
    public RepeatTextView pointButton;

    public RepeatTextView xSubButton;
    public RepeatTextView xAddButton;
    public RepeatTextView ySubButton;
    public RepeatTextView yAddButton;

    public ParameterSeekBar paramOneBar;
    public ParameterSeekBar paramTwoBar;
    public ParameterSeekBar paramThreeBar;

    /**
     * The region being edited; refreshPanel reads its mode, type, dragMode and parameter arrays,
     * so it must be non-null when the constructor calls refreshPanel.
     */
    public Roi shape;
    /**
     * Stored for outside code by the matching setter and null until that setter is called; the
     * panel itself makes no calls on either listener.
     */
    public ButtonListener buttonListener;
    public ParamsListener paramsListener;

    public boolean displayDetailAlgorithm = false;   //是否显示详细算法参数
    /**
     * Also the index into shape.threshold, sizeLimit and range, so it must be valid for all three
     * arrays.
     */
    public int funcParamDisplayGroup = 0;    //当前正在显示的函数参数组，0为最小，1为最大

    public RoiPanel(Context context, Roi shape, boolean displayDetailAlgorithm) {
        super(context);
        this.context = context;
        this.shape = shape;
        this.displayDetailAlgorithm = displayDetailAlgorithm;

        // The layout is inflated without a parent and then added with MATCH_PARENT in both
        // directions, so it fills this LinearLayout.
        View panel = LayoutInflater.from(context).inflate(R.layout.panel_roi_new, null);
        addView(panel, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // All lookups must finish before refreshPanel, which writes to these views; a view that is
        // not found leaves its field null and makes refreshPanel fail.
        switchAreaButton = (TextView) panel.findViewById(R.id.btn_switch_area);
        deleteAreaButton = (TextView) panel.findViewById(R.id.btn_delete_current_area);
        algorithmButton = (TextView) panel.findViewById(R.id.tv_switch_algorithm);
        algorithmText = (TextView) panel.findViewById(R.id.tv_switch_algorithm);
        paramsButton = (TextView) panel.findViewById(R.id.btn_switch_params);
        pointButton = (RepeatTextView) panel.findViewById(R.id.btn_switch_point);
        xAddButton = (RepeatTextView) panel.findViewById(R.id.btn_x_add_one);
        xSubButton = (RepeatTextView) panel.findViewById(R.id.btn_x_sub_one);
        ySubButton = (RepeatTextView) panel.findViewById(R.id.btn_y_sub_one);
        yAddButton = (RepeatTextView) panel.findViewById(R.id.btn_y_add_one);
        paramOneBar = (ParameterSeekBar) panel.findViewById(R.id.sb_param_one);
        paramTwoBar = (ParameterSeekBar) panel.findViewById(R.id.sb_param_two);
        paramThreeBar = (ParameterSeekBar) panel.findViewById(R.id.sb_param_three);

        //文字和参数启用禁用设置
        refreshPanel();

        //参数滑动条事件处理
        paramOneBar.setOnProgressChangedFromUserListener(new GainSeekBarListener(this));
        paramTwoBar.setOnProgressChangedFromUserListener(new OffsetSeekBarListener(this));
        paramThreeBar.setOnProgressChangedFromUserListener(new ThresholdSeekBarListener(this));

        //功能按钮事件处理
        algorithmButton.setOnClickListener(new ModeClickListener(this));
        paramsButton.setOnClickListener(new AlgorithmClickListener(this));

        //操作按钮事件处理
        switchAreaButton.setOnClickListener(new NextClickListener(this));
        deleteAreaButton.setOnClickListener(new DeleteAreaPanelClickListener(this));
        pointButton.setOnClickListener(new PointClickListener(this));
        pointButton.setOnLongPressListener(new PointLongPressListener(this));
        // Each of the four move buttons, like pointButton, gets both a click listener and a
        // long-press listener.
        xSubButton.setOnClickListener(new FirstActionClickListener(this));
        xSubButton.setOnLongPressListener(new FirstActionRepeatListener(this));
        xAddButton.setOnClickListener(new SecondActionClickListener(this));
        xAddButton.setOnLongPressListener(new SecondActionRepeatListener(this));
        ySubButton.setOnClickListener(new ThirdActionClickListener(this));
        ySubButton.setOnLongPressListener(new RepeatAdjustListener(this));
        yAddButton.setOnClickListener(new PanelClickListener(this));
        yAddButton.setOnLongPressListener(new RepeatStepListener(this));
    }

    public int getFuncParamDisplayGroup() {
        return funcParamDisplayGroup;
    }

    /**
     * Rewrites every part of the panel from the current shape, displayDetailAlgorithm and
     * funcParamDisplayGroup, so it must be called again after any of them changes.
     */
    public void refreshPanel() {
        //----------------------------------------------- 算法和算法参数的显示状态 ------------------------------------
        if (shape.mode == 0) {   //检测算法，有3个设置参数
            algorithmText.setText(R.string.tv_defect_detection_algorithm_roi_panel);      //缺陷侦测算法
            paramOneBar.setTitle(getContext().getString(R.string.tv_sensitivity_parameter_roi_panel));    //灵敏度
            paramTwoBar.setTitle(getContext().getString(R.string.tv_alarm_area_parameter_roi_panel));     //报警面积
            paramThreeBar.setTitle(getContext().getString(R.string.tv_filter_size_parameter_roi_panel));    //滤波尺寸
            paramsButton.setVisibility(View.GONE);

            // displayDetailAlgorithm matters only in mode 0: when it is off only the first bar
            // shows, and when it is on all three show.
            if (!displayDetailAlgorithm) {
                paramOneBar.setVisibility(View.VISIBLE);
                paramTwoBar.setVisibility(View.GONE);  //不显示面积参数
                paramThreeBar.setVisibility(View.GONE);
            } else {
                paramOneBar.setVisibility(View.VISIBLE);  //灵敏度
                paramTwoBar.setVisibility(View.VISIBLE);  //报警面积
                paramThreeBar.setVisibility(View.VISIBLE);  //滤波尺寸
            }

            // Ranges are set on all three bars even when two are hidden, so refreshing with detail
            // turned on only changes visibility.
            paramOneBar.setMin(0);
            paramOneBar.setMax(255);

            paramTwoBar.setMin(0);
            paramTwoBar.setMax(1000);

            paramThreeBar.setMin(1);
            paramThreeBar.setMax(10);

        } else if (shape.mode == 1) {     //斑点分析，有3个设置参数
            algorithmText.setText(R.string.tv_spot_detect_algorithm_roi_panel);       //斑点分析算法
            paramOneBar.setTitle(getContext().getString(R.string.tv_min_area_parameter_roi_panel));   //最小面积
            paramTwoBar.setTitle(getContext().getString(R.string.tv_max_area_parameter_roi_panel));      //最大面积
            // Mode 1 is the only mode that shows paramsButton, and the only one whose third-bar
            // title depends on funcParamDisplayGroup (0 gives the minimum-gray title, any other
            // value the maximum-gray one); its range is 0..255 either way.
            if (funcParamDisplayGroup == 0) {
                paramThreeBar.setTitle(getContext().getString(R.string.tv_min_gray_parameter_roi_panel));   //最小灰阶
            } else {
                paramThreeBar.setTitle(getContext().getString(R.string.tv_max_gray_parameter_roi_panel));   //最大灰阶
            }

            paramsButton.setVisibility(View.VISIBLE);

            paramOneBar.setVisibility(View.VISIBLE);
            paramTwoBar.setVisibility(View.VISIBLE);
            paramThreeBar.setVisibility(View.VISIBLE);

            paramOneBar.setMin(0);
            paramOneBar.setMax(99999);

            paramTwoBar.setMin(0);
            paramTwoBar.setMax(99999);

            if (funcParamDisplayGroup == 0) {
                paramThreeBar.setMin(0);
                paramThreeBar.setMax(255);
            } else {
                paramThreeBar.setMin(0);
                paramThreeBar.setMax(255);
            }
        } else if (shape.mode == 2) {   //忽略区域
            // Modes that leave a hidden bar untouched keep the title and range set by an earlier
            // refresh; only its visibility changes.
            algorithmText.setText(R.string.tv_ignore_area_algorithm_roi_panel);
            paramsButton.setVisibility(View.GONE);

            paramOneBar.setVisibility(View.GONE);
            paramTwoBar.setVisibility(View.GONE);
            paramThreeBar.setVisibility(View.GONE);

        } else if (shape.mode == 3) {    //人工定位
            algorithmText.setText(R.string.tv_manually_location_algorithm_roi_panel); //人工定位
            paramOneBar.setTitle(getContext().getString(R.string.tv_min_matching_parameter_roi_panel)); // 最小匹配分数
            paramsButton.setVisibility(View.GONE);

            paramOneBar.setVisibility(View.VISIBLE);
            paramTwoBar.setVisibility(View.GONE);
            paramThreeBar.setVisibility(View.GONE);

            paramOneBar.setMin(1);//1~100
            paramOneBar.setMax(100);
        } else if (shape.mode == 4) {   //黑斑区域
            algorithmText.setText(R.string.tv_dark_spot_area_algorithm_roi_panel);
            paramOneBar.setTitle(getContext().getString(R.string.tv_max_gray_parameter_roi_panel));   //最大灰阶
            paramTwoBar.setTitle(getContext().getString(R.string.tv_alarm_area_parameter_roi_panel));   //报警面积
            paramsButton.setVisibility(View.GONE);

            paramOneBar.setVisibility(View.VISIBLE);
            paramTwoBar.setVisibility(View.VISIBLE);
            paramThreeBar.setVisibility(View.GONE);

            paramOneBar.setMin(0);
            paramOneBar.setMax(255);

            paramTwoBar.setMin(0);
            paramTwoBar.setMax(50000);
        } else if (shape.mode == 5) {   //白斑区域
            algorithmText.setText(R.string.tv_white_spot_area_algorithm_roi_panel);
            paramOneBar.setTitle(getContext().getString(R.string.tv_min_gray_parameter_roi_panel));   //最小灰阶
            paramTwoBar.setTitle(getContext().getString(R.string.tv_alarm_area_parameter_roi_panel));   //报警面积
            paramsButton.setVisibility(View.GONE);

            paramOneBar.setVisibility(View.VISIBLE);
            paramTwoBar.setVisibility(View.VISIBLE);
            paramThreeBar.setVisibility(View.GONE);

            paramOneBar.setMin(0);
            paramOneBar.setMax(255);

            paramTwoBar.setMin(0);
            paramTwoBar.setMax(50000);
        } else if (shape.mode == 6) {   //图形匹配侦测
            algorithmText.setText(R.string.tv_similarity_algorithm_roi_panel);
            paramOneBar.setTitle(getContext().getString(R.string.tv_min_fraction_parameter_roi_panel));   //最小分数
            paramsButton.setVisibility(View.GONE);

            paramOneBar.setVisibility(View.VISIBLE);
            paramTwoBar.setVisibility(View.GONE);
            paramThreeBar.setVisibility(View.GONE);

            paramOneBar.setMin(0);
            paramOneBar.setMax(100);

        } else if (shape.mode == 7) {   //白斑个数,比白斑区域多一个滤波尺寸
            algorithmText.setText(R.string.tv_white_spot_num_algorithm_roi_panel);  //白斑个数
            paramOneBar.setTitle(getContext().getString(R.string.tv_min_gray_parameter_roi_panel));   //最小灰阶
            paramTwoBar.setTitle(getContext().getString(R.string.tv_alarm_num_parameter_roi_panel));     //报警数量
            paramThreeBar.setTitle(getContext().getString(R.string.tv_filter_size_parameter_roi_panel));    //滤波尺寸
            paramsButton.setVisibility(View.GONE);

            paramOneBar.setVisibility(View.VISIBLE);
            paramTwoBar.setVisibility(View.VISIBLE);
            paramThreeBar.setVisibility(View.VISIBLE);

            paramOneBar.setMin(0);
            paramOneBar.setMax(255);

            paramTwoBar.setMin(0);
            paramTwoBar.setMax(100);

            paramThreeBar.setMin(1);
            paramThreeBar.setMax(100);
        } else {
            algorithmText.setText(R.string.tv_unknown_algorithm_roi_panel);       //未知算法
            paramsButton.setVisibility(View.GONE);

            paramOneBar.setVisibility(View.GONE);
            paramTwoBar.setVisibility(View.GONE);
            paramThreeBar.setVisibility(View.GONE);
        }

        //---------------------------------------操作选中点按钮文字设置---------------------------------------------
        if (shape.type == 0) {   //矩形
            // Any dragMode other than 0, 1 or 2, including 3, gets the left-bottom label.
            switch (shape.dragMode) {
                case 0:
                    pointButton.setText(R.string.tv_left_top_point_roi_panel);        //左上角
                    break;
                case 1:
                    pointButton.setText(R.string.tv_right_top_point_roi_panel);    //右上角
                    break;
                case 2:
                    pointButton.setText(R.string.tv_right_bottom_point_roi_panel);    //右下角
                    break;
                default:
                    pointButton.setText(R.string.tv_left_bottom_point_roi_panel);    //左下角
                    break;
            }
        } else if (shape.type == 1) {   //圆形
            // dragMode 2 and any higher value show the outer-ring label.
            switch (shape.dragMode) {
                case 0:
                    pointButton.setText(R.string.tv_center_point_roi_panel);    //圆心调节
                    break;
                case 1:
                    pointButton.setText(R.string.tv_inside_radius_point_roi_panel);        //内环调节
                    break;
                default:
                    pointButton.setText(R.string.tv_outside_radius_point_roi_panel);    //外环调节
                    break;
            }
        } else if (shape.type == 2) {   //多边形
            // Polygon vertices are labelled from 1: dragMode 0 is formatted as point 1 and
            // dragMode 4 as point 5. Shape types other than 0, 1 and 2 keep their previous text.
            String pointText = getContext().getString(R.string.tv_points_point_roi_panel, shape.dragMode + 1);
            pointButton.setText(pointText);
        }

        // 操作选中点按钮-圆形内外环调节时的移动按钮文字
        if ((shape.type == 1) &&
                (shape.dragMode == 1 || shape.dragMode == 2)) {
            // Only the circle's radius handles (dragMode 1 or 2) get the unitless -1/+1/-10/+10
            // labels; every other case, including the circle centre, shows X/Y labels.
            xSubButton.setText("-1");
            xAddButton.setText("+1");
            ySubButton.setText("-10");
            yAddButton.setText("+10");
        } else {
            xSubButton.setText("X-1");
            xAddButton.setText("X+1");
            ySubButton.setText("Y-1");
            yAddButton.setText("Y+1");
        }

        //------------------------------------------选中区域参数设置-------------------------------------------------------
        int gain = shape.threshold[funcParamDisplayGroup];
        paramOneBar.setProgress(gain);

        int offset = shape.sizeLimit[funcParamDisplayGroup];
        paramTwoBar.setProgress(offset);

        int threshold = shape.range[funcParamDisplayGroup];
        paramThreeBar.setProgress(threshold);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returning true consumes every touch on the panel, so touches are not passed to
        // views beneath it.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Only stores the flag; the sliders change on the next refreshPanel.
     */
    public void setDisplayDetailAlgorithm(boolean detailAlgorithm) {
        displayDetailAlgorithm = detailAlgorithm;

    }

    /**
     * Held in buttonListener for outside code; nothing in this class calls these methods.
     */
    public interface ButtonListener {
        public void onSwitchAlgorithm();

        public void onSwitchParams();

        public void onSwitchPointEnd();

        public void onSwitchPointStart();

        public void onXAddStepEnd();

        public void onXAddStepStart();

        public void onXSubStepEnd();

        public void onXSubStepStart();

        public void onYAddStepEnd();

        public void onYAddStepStart();

        public void onYSubStepEnd();

        public void onYSubStepStart();

        public void onSwitchArea();

        public void onSwitchAreaRepeat();

        public void onDeleteArea();

        public void onDeleteAreaRepeat();

        public void onXSubRepeatStart();

        public void onXAddRepeatStart();

        public void onXAddRepeatEnd();
    }

    /**
     * Held in paramsListener for outside code; the three onParam...Changed methods carry the
     * slider progress, and nothing in this class calls them.
     */
    public interface ParamsListener {
        public void onAlgorithmSwitched();

        public void onParamsSwitched();

        public void onPointSwitched();

        public void onAreaAdded();

        public void onAreaDeleted();

        public void onParamOneChanged(int progress);

        public void onPointMoved();

        public void onParamTwoChanged(int progress);

        public void onParamThreeChanged(int progress);
    }

    public void setOnButtonClickListener(ButtonListener listener) {
        buttonListener = listener;
    }

    public void setOnParamsValueChangedListener(ParamsListener listener) {
        paramsListener = listener;
    }

    /**
     * Does not refresh the panel; the value must be a valid index into threshold, sizeLimit and
     * range before the next refreshPanel.
     */
    public void setFuncParamDisplayGroup(int funcParamDisplayGroup) {
        this.funcParamDisplayGroup = funcParamDisplayGroup;
    }
}
