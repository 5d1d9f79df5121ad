/*
 * Builds a control bar from a layout holding four move buttons and an operation text. Each move
 * button gets a click listener object and a long-press listener object, and the text gets a click
 * listener object, every one constructed with this panel. The panel keeps the RoiOperationListener
 * passed to setOnButtonClickListener and an operation mode, whose value selects the text that
 * setOperationMode shows.
 */
package app.monitor.roi;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.RepeatLinearLayout;

public class RoiOperationPanel extends LinearLayout {

    /**
     * item界面的监听函数
     */
    public interface RoiOperationListener {

        void onMoveLeftClicked();

        void onMoveDownPressRepeated();

        void onMoveUpPressRepeated();

        void onMoveLeftPressStarted();

        void onMoveUpClicked();

        void onMoveRightClicked();

        void onMoveDownPressStarted();

        void onMoveUpPressEnded();

        void onMoveRightPressStarted();

        void onMoveRightPressEnded();

        void onMoveRightPressRepeated();

        void onMoveUpPressStarted();

        void onOperationTextClicked();

        void onMoveLeftPressRepeated();

        void onMoveLeftPressEnded();

        void onMoveDownPressEnded();

        void onMoveDownClicked();

    }


    public Context context;
    /**
     * Null until setOnButtonClickListener is called.
     */
    public RoiOperationListener listener;

    public RepeatLinearLayout moveUpButton;
    public RepeatLinearLayout moveDownButton;
    public RepeatLinearLayout moveLeftButton;
    public RepeatLinearLayout moveRightButton;
    public TextView operationText;

    /**
     * Starts as MODE_HIDE_SETTINGS, but only setOperationMode changes the text, so until it is
     * called the text is whatever the inflated layout holds.
     */
    public int operationMode = RoiOperationPanel.MODE_HIDE_SETTINGS;
    protected static final int MODE_HIDE_SETTINGS = 2;
    protected static final int MODE_SHOW_SETTINGS = 1;
    protected static final int MODE_CAM_SETTINGS = 0;

    public RoiOperationPanel(Context context){
        super(context);

        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with no parent drops the root's own layout parameters, so addView supplies
        // MATCH_PARENT for both width and height.
        LinearLayout layoutItem = (LinearLayout) layoutInflater.inflate(R.layout.bar_roi_item,null);
        this.addView(layoutItem,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        // The casts require these ids to be views of these types in bar_roi_item; a wrong type
        // throws ClassCastException. A missing id gives null, which fails with a
        // NullPointerException when the listeners are attached below.
        moveUpButton = (RepeatLinearLayout) layoutItem.findViewById(R.id.ll_move_up);
        moveDownButton = (RepeatLinearLayout) layoutItem.findViewById(R.id.ll_move_down);
        moveLeftButton = (RepeatLinearLayout) layoutItem.findViewById(R.id.ll_move_left);
        moveRightButton = (RepeatLinearLayout) layoutItem.findViewById(R.id.ll_move_right);
        operationText = (TextView) layoutItem.findViewById(R.id.tv_operation);

        moveUpButton.setOnClickListener(new MoveUpClickListener(this));
        moveUpButton.setOnLongPressListener(new MoveUpLongPressListener(this));
        moveDownButton.setOnClickListener(new MoveDownClickListener(this));
        moveDownButton.setOnLongPressListener(new MoveDownLongPressListener(this));
        moveLeftButton.setOnClickListener(new MoveLeftClickListener(this));
        moveLeftButton.setOnLongPressListener(new MoveLeftLongPressListener(this));
        moveRightButton.setOnClickListener(new MoveRightClickListener(this));
        moveRightButton.setOnLongPressListener(new MoveRightLongPressListener(this));
        operationText.setOnClickListener(new ParamsSwitchClickListener(this));

    }


    public void setOnButtonClickListener(RoiOperationPanel.RoiOperationListener listener) {
        this.listener = listener;
    }

    public int getOperationMode(){return operationMode;}

    /**
     * Stores any value, but only 2, 1 and 0 change the text; other values leave the current text
     * in place.
     */
    public void setOperationMode(int mode) {
        operationMode = mode;
        switch (operationMode) {
            case RoiOperationPanel.MODE_HIDE_SETTINGS:
                operationText.setText(R.string.tv_hide_settings_02_roi_panel);
                break;
            case RoiOperationPanel.MODE_SHOW_SETTINGS:
                operationText.setText(R.string.tv_hide_settings_04_roi_panel);
                break;

            case RoiOperationPanel.MODE_CAM_SETTINGS:
                operationText.setText(R.string.tv_hide_settings_03_roi_panel);
        }
    }

}
