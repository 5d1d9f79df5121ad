/*
 * Applies the ROI parameter panel's slider events to the page's selected ROI. Changes made while
 * dragging are written into the selected ROI for the parameter group the panel shows, and only
 * redraw. Three end callbacks submit with requestModifyROI using the code group*3 plus 0, 1 or 2.
 * The remaining callbacks redraw through ViewHelper.
 */
package app.monitor.layout;

import app.monitor.roi.RoiPanel;

import app.ui.helper.ViewHelper;

public class RoiParamListener implements RoiPanel.ParamsListener {
    public final MonitorView page;
    
    public RoiParamListener(MonitorView page) {
        this.page = page;
    }
    
    @Override
    public void onAlgorithmSwitched() {
        ViewHelper.refreshDrawView(page);
        page.drawView.invalidate();
    }

    @Override
    public void onParamsSwitched() {
        if (page.selectRoiItem != null) {
        	// 根据当前显示的group，提交相应的参数
        	page.requestModifyROI(page.roiParamsView.getFuncParamDisplayGroup() * 3 + 0);
        }
    }

    @Override
    public void onPointSwitched() {
        ViewHelper.refreshDrawView(page);
        page.drawView.invalidate();
    }

    @Override
    public void onAreaAdded() {
        ViewHelper.refreshDrawView(page);
        page.drawView.invalidate();
    }

    @Override
    public void onAreaDeleted() {
        if (page.selectRoiItem != null) {     
        	// 根据当前显示的group，提交相应的参数
        	page.requestModifyROI(page.roiParamsView.getFuncParamDisplayGroup() * 3 + 1);
        }
    }

    @Override
    public void onPointMoved() {
        if (page.selectRoiItem != null) {        	
        	// 根据当前显示的group，提交相应的参数
        	page.requestModifyROI(page.roiParamsView.getFuncParamDisplayGroup() * 3 + 2);
        }
    }

    @Override
    public void onParamOneChanged(int threshold) {
        if (page.selectRoiItem != null && page.roiParamsView != null) {
            int paramsGroup = page.roiParamsView.getFuncParamDisplayGroup();
            // The first parameter is stored straight into range at the shown group's slot. The
            // other two go through setters.
            page.selectRoiItem.range[paramsGroup] = threshold;            
            page.drawView.invalidate();
        }
    }

    @Override
    public void onParamTwoChanged(int gain) {
        if (page.selectRoiItem != null && page.roiParamsView != null) {
            int paramsGroup = page.roiParamsView.getFuncParamDisplayGroup();
            page.selectRoiItem.setThreshold(paramsGroup, gain);
            page.drawView.invalidate();
        }
    }

    @Override
    public void onParamThreeChanged(int offset) {
        if (page.selectRoiItem != null && page.roiParamsView != null) {
            int paramsGroup = page.roiParamsView.getFuncParamDisplayGroup();
            page.selectRoiItem.setSizeLimit(paramsGroup, offset);
            page.drawView.invalidate();
        }
    }
}
