/*
 * Maps the arrow buttons and the mode toggle of the ROI operation panel onto the monitor page.
 * Each arrow event shifts the selected ROI by one step with page.moveROI. Press-start events also
 * redraw the overlay and the picture, and repeat ticks only move. Most click and press-end events
 * move and then call requestModifyROI(-1) to submit. The mode text cycles the toolbar through
 * operation modes 0, 1 and 2, switching the other ROIs' visibility and the parameter panel to
 * match.
 */
package app.monitor.layout;

import android.view.View;

import app.monitor.roi.RoiOperationPanel;

/**
 * 动作控制栏回调
 * 
 */
public class MenuActionListener implements RoiOperationPanel.RoiOperationListener {
    public final MonitorView page;
    
    public MenuActionListener(MonitorView page) {
        this.page = page;
    }
    
    // ！！！注意，这些控件方法会在UI线程中调用，请避免进行耗时操作！！！

    // 左移
    @Override
    public void onMoveLeftClicked() {
        // Negative x moves left and positive y moves down, as in screen coordinates. Every arrow
        // submit in this class passes -1, unlike the group*3+k codes that RoiParamListener passes.
        page.moveROI(-1, 0);
        page.requestModifyROI(-1);
    }

    // 下移按住
    @Override
    public void onMoveDownPressRepeated() {
        // Each tick moves without submitting.
        page.moveROI(0, +1);
    }

    // 上移按住
    @Override
    public void onMoveUpPressRepeated() {
        page.moveROI(0, -1);
    }

    // 左移手指按下
    @Override
    public void onMoveLeftPressStarted() {
        // A press moves once at once and makes both the ROI overlay and the screenshot view
        // redraw. The repeat ticks that follow do not invalidate anything here.
        page.moveROI(-1, 0);
        page.getDrawView().invalidate();
        
        // 刷新截图即可
        page.pictureView.invalidate();
    }

    // 上移
    @Override
    public void onMoveUpClicked() {
        page.moveROI(0, -1);
        page.requestModifyROI(-1);
    }

    // 右移
    @Override
    public void onMoveRightClicked() {
        page.moveROI(+1, 0);
    }

    // 下移手指按下
    @Override
    public void onMoveDownPressStarted() {
        page.moveROI(0, +1);
        page.getDrawView().invalidate();
        
        // 刷新截图即可
        page.pictureView.invalidate();
    }

    // 上移手指抬起
    @Override
    public void onMoveUpPressEnded() {
        // Release adds one more step in the pressed direction before submitting. A start, n
        // repeats and an end therefore move n+2 steps in total.
        page.moveROI(0, -1);
        page.requestModifyROI(-1);
    }

    // 右移手指按下
    @Override
    public void onMoveRightPressStarted() {
        page.moveROI(+1, 0);
        page.getDrawView().invalidate();
        
        // 刷新截图即可
        page.pictureView.invalidate();   
    }

    // 右移手指抬起
    @Override
    public void onMoveRightPressEnded() {
        page.moveROI(+1, 0);
        page.requestModifyROI(-1);
    }

    // 右移按住
    @Override
    public void onMoveRightPressRepeated() {
        page.moveROI(+1, 0);
    }

    // 上移手指按下
    @Override
    public void onMoveUpPressStarted() {
        page.moveROI(0, -1);
        page.getDrawView().invalidate();
        
        // 刷新截图即可
        page.pictureView.invalidate(); 
    }

    // 切换ROI窗口的操作模式
    @Override
    public void onOperationTextClicked() {
        // Without a toolbar there is no mode to switch, and nothing else is touched.
        if (page.roiToolbar == null) return;

        // The cycle is 0 -> 1 -> 2 -> 0. Mode 1 shows the other ROIs, mode 2 hides them and shows
        // the parameter panel, and mode 0 hides both. Any other value leaves everything unchanged.
        int operationType = page.roiToolbar.getOperationMode();
        if (operationType == 2) {
            page.roiToolbar.setOperationMode(0);
            page.setOtherROIVisible(page.selectRoiItem, false);
            if (page.roiParamsView != null) {
                page.roiParamsView.setVisibility(View.GONE);
            }            
            page.drawView.invalidate();
        } else if (operationType == 0) {
            page.roiToolbar.setOperationMode(1);
            page.setOtherROIVisible(page.selectRoiItem, true);
            if (page.roiParamsView != null) {
                page.roiParamsView.setVisibility(View.GONE);
            }
            page.drawView.invalidate();
        } else if (operationType == 1) {
            page.roiToolbar.setOperationMode(2);
            page.setOtherROIVisible(page.selectRoiItem, false);
            if (page.roiParamsView != null) {
                page.roiParamsView.setVisibility(View.VISIBLE);
            }
            page.drawView.invalidate();
        }
    }

    // 左移按住
    @Override
    public void onMoveLeftPressRepeated() {
        // Each tick moves without submitting.
        page.moveROI(-1, 0);
    }

    // 左移手指抬起
    @Override
    public void onMoveLeftPressEnded() {
        page.moveROI(-1, 0);
        page.requestModifyROI(-1);
    }
    
    // 下移
    @Override
    public void onMoveDownClicked() {
        page.moveROI(0, +1);
        page.requestModifyROI(-1);
    }

    // 下移手指抬起
    @Override
    public void onMoveDownPressEnded() {
        page.moveROI(0, +1);
        page.requestModifyROI(-1);
    }
}
