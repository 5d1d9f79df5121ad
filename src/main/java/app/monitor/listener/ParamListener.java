/*
 * Applies parameter and slider events from RoiPanel to the ROI selected in a shared
 * DemoMonitorView. The panel's current display group serves as the index of the parameter set
 * being edited. Value changes are written straight into the ROI and repainted. The switch handlers
 * either pass a per-group index to modifyROI or refresh the whole demo view.
 */
package app.monitor.listener;

import com.melratro.mouldmonitor.demo.DemoMonitorView;

import app.monitor.roi.RoiPanel;
import app.ui.helper.ViewHelper;

public class ParamListener implements RoiPanel.ParamsListener{

    public final DemoMonitorView view;

    public ParamListener(DemoMonitorView view){
        this.view = view;
    }

    @Override
    public void onPointSwitched() {
        ViewHelper.refreshDemoView(view);
        view.drawView.invalidate();
    }

    @Override
    public void onAlgorithmSwitched() {
        ViewHelper.refreshDemoView(view);
        view.drawView.invalidate();
    }

    @Override
    public void onParamsSwitched() {
        // The index is group times three plus a slot: 0 here, 1 in onPointMoved and 2 in
        // onAreaDeleted, so group 1 gives 3, 4 and 5.
        if (view.selectROIItem != null) {
            // 每个参数分组包含三个参数
            view.modifyROI(view.paramPanel.getFuncParamDisplayGroup() * 3 + 0);
        }
    }

    @Override
    public void onAreaDeleted() {
        if (view.selectROIItem != null) {
            view.modifyROI(view.paramPanel.getFuncParamDisplayGroup() * 3 + 2);
        }
    }

    @Override
    public void onPointMoved() {
        if (view.selectROIItem != null) {
            view.modifyROI(view.paramPanel.getFuncParamDisplayGroup() * 3 + 1);
        }
    }

    @Override
    public void onAreaAdded() {
        ViewHelper.refreshDemoView(view);
        view.drawView.invalidate();
    }

    @Override
    public void onParamOneChanged(int paramValue) {
        if (view.selectROIItem != null && view.paramPanel != null) {
            int algoDisplayGroup = view.paramPanel.getFuncParamDisplayGroup();
            // range is indexed by the display group itself, not group times three, so group 1
            // writes range[1]; the other two values go through setThreshold and setSizeLimit with
            // the same group.
            view.selectROIItem.range[algoDisplayGroup] = paramValue;
            view.drawView.invalidate();
        }
    }

    @Override
    public void onParamTwoChanged(int paramValue) {
        if (view.selectROIItem != null && view.paramPanel != null) {
            int algoDisplayGroup = view.paramPanel.getFuncParamDisplayGroup();
            view.selectROIItem.setThreshold(algoDisplayGroup, paramValue);
            view.drawView.invalidate();
        }
    }

    @Override
    public void onParamThreeChanged(int paramValue) {
        if (view.selectROIItem != null && view.paramPanel != null) {
            int algoDisplayGroup = view.paramPanel.getFuncParamDisplayGroup();
            view.selectROIItem.setSizeLimit(algoDisplayGroup, paramValue);
            view.drawView.invalidate();
        }
    }
}
