/*
 * Maps the operation panel's arrow events onto the ROI selected in a shared DemoMonitorView, one
 * unit per event, and cycles the toolbar's operation mode. A held arrow arrives as start, repeats,
 * then end. The start moves the ROI and repaints drawView and pictureView, and each repeat only
 * moves it. The end moves it once more and calls modifyROI(-1), as most clicks do. A press with
 * two repeats therefore shifts the ROI four units.
 */
package app.monitor.listener;

import android.view.View;

import com.melratro.mouldmonitor.demo.DemoMonitorView;

import app.monitor.roi.RoiOperationPanel;

public class ViewControlListener implements RoiOperationPanel.RoiOperationListener{

    public final DemoMonitorView view;

    public ViewControlListener(DemoMonitorView view){
        this.view = view;
    }

    @Override
    public void onMoveLeftClicked() {
        view.moveROI(-1, 0);
        view.modifyROI(-1);
    }

    @Override
    public void onMoveDownPressRepeated() {
        // Repeats only move; no repaint is requested here.
        view.moveROI(0, 1);
    }

    @Override
    public void onMoveUpPressRepeated() {
        view.moveROI(0, -1);
    }

    @Override
    public void onMoveLeftPressStarted() {
        view.moveROI(-1, 0);
        view.getDrawView().invalidate();
        view.pictureView.invalidate();
    }

    @Override
    public void onMoveUpClicked() {
        view.moveROI(0, -1);
        view.modifyROI(-1);
    }

    @Override
    public void onMoveRightClicked() {
        // Unlike the other three click handlers, this one only moves and does not call modifyROI.
        view.moveROI(1, 0);
    }

    @Override
    public void onMoveDownPressStarted() {
        view.moveROI(0, 1);
        view.getDrawView().invalidate();
        view.pictureView.invalidate();
    }

    @Override
    public void onMoveUpPressEnded() {
        view.moveROI(0, -1);
        view.modifyROI(-1);
    }

    @Override
    public void onMoveRightPressStarted() {
        view.moveROI(1, 0);
        view.getDrawView().invalidate();
        view.pictureView.invalidate();
    }

    @Override
    public void onMoveRightPressEnded() {
        view.moveROI(1, 0);
        view.modifyROI(-1);
    }

    @Override
    public void onMoveRightPressRepeated() {
        view.moveROI(1, 0);
    }

    @Override
    public void onMoveUpPressStarted() {
        view.moveROI(0, -1);
        view.getDrawView().invalidate();
        view.pictureView.invalidate();
    }

    @Override
    public void onMoveLeftPressEnded() {
        view.moveROI(-1, 0);
        view.modifyROI(-1);
    }

    @Override
    public void onMoveLeftPressRepeated() {
        view.moveROI(-1, 0);
    }

    @Override
    public void onOperationTextClicked() {
        // Cycles mode 0 to 1 to 2 to 0. Mode 1 shows the other ROIs with the parameter panel
        // hidden, mode 2 hides them and shows the panel, and mode 0 hides both. Any other mode is
        // left unchanged, and nothing happens without a toolBar.
        if (view.toolBar != null) {
            switch (view.toolBar.getOperationMode()) {
                case 2:
                    //2→0
                    view.toolBar.setOperationMode(0);
                    view.setOtherROIsVisible(view.selectROIItem, false);
                    if (view.paramPanel != null) {
                        view.paramPanel.setVisibility(View.GONE);
                    }
                    view.drawView.invalidate();
                    break;
                case 0:
                    //0→1
                    view.toolBar.setOperationMode(1);
                    view.setOtherROIsVisible(view.selectROIItem, true);
                    if (view.paramPanel != null) {
                        view.paramPanel.setVisibility(View.GONE);
                    }
                    view.drawView.invalidate();
                    break;
                case 1:
                    //1→2
                    view.toolBar.setOperationMode(2);
                    view.setOtherROIsVisible(view.selectROIItem, false);
                    if (view.paramPanel != null) {
                        view.paramPanel.setVisibility(View.VISIBLE);
                    }
                    view.drawView.invalidate();
                    break;
            }
        }
    }

    @Override
    public void onMoveDownClicked() {
        view.moveROI(0, 1);
        view.modifyROI(-1);
    }

    @Override
    public void onMoveDownPressEnded() {
        // Performs the same move and update as onMoveDownClicked.
        view.moveROI(0, 1);
        view.modifyROI(-1);
    }
}
