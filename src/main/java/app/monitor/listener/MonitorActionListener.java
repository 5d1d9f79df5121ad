/*
 * Turns RoiPanel button events into edits of the ROI selected in a shared DemoMonitorView: nudging
 * it, cycling its algorithm or drag mode, cycling which clicked ROI is selected, and toggling the
 * parameter group the panel shows. Every handler reads and writes the view's public fields
 * directly, chiefly selectROIItem, paramPanel and drawView, so all state lives in the view.
 * Position edits only repaint drawView. Setting edits also refresh or lay out the panel and call
 * modifyROI(-1). Handlers that need the selected ROI or the panel return without effect when
 * either is null.
 */
package app.monitor.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.demo.DemoMonitorView;

import app.monitor.roi.Roi;
import app.monitor.roi.RoiPanel;
import app.support.ToastUtil;
import app.ui.helper.ViewHelper;

import java.util.List;

public class MonitorActionListener implements RoiPanel.ButtonListener{

    /**
     * Shared view whose fields every handler reads and mutates; fixed at construction.
     */
    public final DemoMonitorView view;

    public MonitorActionListener(DemoMonitorView view){
        this.view = view;
    }

    @Override
    public void onXAddStepStart() {

    }

    @Override
    public void onXAddStepEnd() {
        // Both must exist before layoutParamPanel and modifyROI run; the -1 here differs from
        // ParamListener, which passes group times three plus a slot.
        if (view.selectROIItem != null && view.paramPanel != null) {
            view.layoutParamPanel();
            view.modifyROI(-1);
        }
    }

    @Override
    public void onYAddStepStart() {
        // Cycles the selection through currentClickROIList, wrapping at the end: with three
        // entries and the selected one at index 2, pos becomes 3 and wraps to 0. With zero or one
        // entry, or when the selected ROI is not in the list, the selection stays.
        if (view.currentClickROIList.size() > 1){
            int pos =view.currentClickROIList.indexOf(view.selectROIItem);
            if (pos != -1) {
                pos++;
                if (pos >= view.currentClickROIList.size()) {
                    pos = 0;
                }
                view.setSelectROIItem(view.currentClickROIList.get(pos));
            }
        }
    }

    @Override
    public void onYAddStepEnd() {
        if (view.selectROIItem != null && view.paramPanel != null) {
            view.layoutParamPanel();
            view.modifyROI(-1);
        }
    }

    @Override
    public void onXSubRepeatStart() {
        // 向左移动 ROI
        Roi currentROI = view.selectROIItem;
        if (currentROI != null) {
            if (currentROI.type == 1) {
                int dragMode = currentROI.dragMode;
                if (dragMode == 1 || dragMode == 2) {
                    currentROI.onDrag(-1, 0, view.defaultWidth, view.defaultHeight);
                } else {
                    currentROI.onDrag(-1, 0, view.defaultWidth, view.defaultHeight);
                }
            } else {
                currentROI.onDrag(-1, 0, view.defaultWidth, view.defaultHeight);
            }
            // Repaints so the moved ROI shows at once; modifyROI is not called here.
            view.drawView.invalidate();
        }
    }

    @Override
    public void onXAddRepeatStart() {
        // 向右移动 ROI
        Roi currentROI  = view.selectROIItem;
        if (currentROI != null) {
            if (currentROI.type == 1) {
                int dragMode = currentROI.dragMode;
                if (dragMode == 1 || dragMode == 2) {
                    currentROI.onDrag(1, 0, view.defaultWidth, view.defaultHeight);
                } else {
                    currentROI.onDrag(1, 0, view.defaultWidth, view.defaultHeight);
                }
            } else {
                currentROI.onDrag(1, 0, view.defaultWidth, view.defaultHeight);
            }

            view.drawView.invalidate();
        }
    }

    @Override
    public void onDeleteAreaRepeat() {

    }

    @Override
    public void onSwitchPointStart() {
        // 向下移动 ROI（类型 1 且拖动模式为 1 或 2 时横向移动 10）
        Roi currentROI  = view.selectROIItem;
        if (currentROI != null) {
            if (currentROI.type == 1) {
                int dragMode = currentROI.dragMode;
                if (dragMode == 1 || dragMode == 2) {
                    currentROI.onDrag(10, 0, view.defaultWidth, view.defaultHeight);
                } else {
                    currentROI.onDrag(0, 1, view.defaultWidth, view.defaultHeight);
                }
            } else {
                currentROI.onDrag(0, 1, view.defaultWidth, view.defaultHeight);
            }

            view.drawView.invalidate();
        }
    }

    @Override
    public void onSwitchPointEnd() {
        // Refreshes the demo view through ViewHelper before repainting drawView; onXSubStepEnd,
        // onYSubStepEnd and onSwitchAreaRepeat end the same way.
        ViewHelper.refreshDemoView(view);
        view.drawView.invalidate();
    }

    @Override
    public void onDeleteArea() {
        if (view.paramPanel!=null&&view.selectROIItem!=null) {
            // Cancels any pending request before the selected ROI's mode moves to the next entry
            // of getSupportROIAlgorithm().
            view.cancelPendingRequest();
            List<Integer> list =  view.getSupportROIAlgorithm();
            // An empty list is treated as supporting only algorithm 0; this adds to the list the
            // view returned.
            if (list.size() == 0) {
                list.add(0);
            }
            int current = view.selectROIItem.mode;
            // One supported algorithm that already matches the mode leaves nothing to switch to,
            // so only a toast is shown.
            if (list.size() == 1 && list.get(0) == current) {
                ToastUtil.showToast(view.context, view.getContext().getString(R.string.tv_message_other_algorithm_enabled_info_ToastUtil));
            } else {
                int index = 0;
                // Picks the entry after the current mode, wrapping: with list [0, 2, 5] and mode
                // 5, index becomes 3 and resets to 0, giving algorithm 0. A mode not in the list
                // starts at the first entry.
                if (list.contains(view.selectROIItem.mode)) {
                    index = list.indexOf((view.selectROIItem.mode)) + 1;
                }
                if (index < list.size()) {

                } else {
                    index = 0;
                }
                int algorithm = list.get(index);
                view.selectROIItem.mode = algorithm;
                // Defaults are applied after the mode is set, so they follow the new algorithm;
                // the panel is then refreshed and laid out before modifyROI(-1).
                view.selectROIItem.applyDefaults();
                view.paramPanel.refreshPanel();
                view.layoutParamPanel();
                view.modifyROI(-1);
            }
        }
    }

    @Override
    public void onSwitchArea() {

    }

    @Override
    public void onXAddRepeatEnd() {
        // 向上移动 ROI（类型 1 且拖动模式为 1 或 2 时横向移动 -10）
        Roi currentROI  = view.selectROIItem;
        if (currentROI != null) {
            if (currentROI.type == 1) {
                int dragMode = currentROI.dragMode;
                if (dragMode == 1 || dragMode == 2) {
                    currentROI.onDrag(-10, 0, view.defaultWidth, view.defaultHeight);
                } else {
                    currentROI.onDrag(0, -1, view.defaultWidth, view.defaultHeight);
                }
            } else {
                currentROI.onDrag(0, -1, view.defaultWidth, view.defaultHeight);
            }

            view.drawView.invalidate();
        }
    }

    @Override
    public void onSwitchAreaRepeat() {
        ViewHelper.refreshDemoView(view);
        view.drawView.invalidate();
    }

    @Override
    public void onSwitchAlgorithm() {
        Roi currentROI  = view.selectROIItem;
        if (currentROI != null && view.paramPanel != null) {
            // Advances the drag mode modulo getShapeType(): with a shape type of 4, mode 3 becomes
            // 4 and wraps to 0. A shape type of 1 or less always gives 0.
            int dragMode = currentROI.dragMode;
            dragMode++;
            // 循环切换拖动模式
            if (dragMode >= currentROI.getShapeType()) {
                dragMode = 0; // 重置为第一个拖动模式
            }
            view.selectROIItem.setDragMode(dragMode);
            view.paramPanel.refreshPanel();
            view.drawView.invalidate();
        }
    }

    @Override
    public void onXSubStepStart() {
        if (view.selectROIItem != null && view.paramPanel != null) {
            view.layoutParamPanel();
            view.modifyROI(-1);
        }
    }

    @Override
    public void onXSubStepEnd() {
        ViewHelper.refreshDemoView(view);
        view.drawView.invalidate();
    }

    @Override
    public void onYSubStepStart() {
        if (view.paramPanel != null) {
            // Toggles between groups 0 and 1; any nonzero value also goes to 0. ParamListener uses
            // this group to pick which range slot, threshold and size limit the sliders edit.
            if (view.paramPanel.getFuncParamDisplayGroup() == 0) {
                view.paramPanel.setFuncParamDisplayGroup(1);
            } else {
                view.paramPanel.setFuncParamDisplayGroup(0);
            }
            view.paramPanel.refreshPanel();
        }
    }

    @Override
    public void onYSubStepEnd() {
        ViewHelper.refreshDemoView(view);
        view.drawView.invalidate();
    }

    @Override
    public void onSwitchParams() {
        if (view.selectROIItem != null && view.paramPanel != null) {
            view.layoutParamPanel();
            view.modifyROI(-1);
        }
    }
}
