/*
 * Handles the ROI panel's buttons by editing page.selectRoiItem and the parameter panel on the
 * monitor page. Step-end style callbacks either redraw through ViewHelper.refreshDrawView, or move
 * the parameter panel and submit with requestModifyROI(-1). Drag callbacks nudge the selected ROI
 * through onDrag, passing page.defaultWidth and defaultHeight, and only invalidate the overlay.
 * The remaining callbacks cycle the ROI's algorithm or drag mode, flip the shown parameter group,
 * step the selection through page.currentClickRoiList, or delete the selection.
 */
package app.monitor.layout;

import com.melratro.moldmonitor.R;

import app.monitor.roi.RoiPanel;

import java.util.List;

import app.ui.helper.ViewHelper;

/**
 * ROI窗口点击回调
 * 
 */
public class RoiActionListener implements RoiPanel.ButtonListener {
    public final MonitorView page;
    
    public RoiActionListener(MonitorView page) {
        this.page = page;        
    }
    
    // ！！！注意，这些控件方法会在UI线程中调用，请避免进行耗时操作！！！

    @Override
    public void onSwitchArea() {

    }

	@Override
	public void onXSubStepStart() {
		// Returns early unless both a selection and the parameter panel exist.
		if (page.selectRoiItem == null
				|| page.roiParamsView == null) {
			return;
		}
		page.updateRoiParamsViewPosition();
		page.requestModifyROI(-1);
	}

	@Override
	public void onXSubStepEnd() {
		ViewHelper.refreshDrawView(page);
		page.drawView.invalidate();
	}

	@Override
	public void onXAddStepStart() {

	}

	@Override
	public void onXAddStepEnd() {
		if (page.selectRoiItem == null
				|| page.roiParamsView == null) {
			return;
		}
		page.updateRoiParamsViewPosition();
		page.requestModifyROI(-1);
	}

	@Override
	public void onDeleteArea() {
		if (page.roiParamsView == null
				|| page.selectRoiItem == null) {
			return;
		}
		// Drops any pending ROI request before the mode changes. The changed ROI is submitted
		// again at the end.
		page.cancelRoiRequest();

		// When the supported list is empty, 0 is added as the only choice.
		List<Integer> enableAlgorithms = page.getSupportROIAlgorithm();
		
		// 增加默认算法
		if (enableAlgorithms.size() == 0) {
			enableAlgorithms.add(Integer.valueOf(0));
		}
		
		// 当前算法
		int roiAlgorithm = page.selectRoiItem.mode;
		
		// 如果只有一种类型，则提示用户
		if (enableAlgorithms.size() == 1
				&& enableAlgorithms.get(0) == roiAlgorithm) {
			// With a single choice equal to the current mode there is nothing to switch to, so
			// only a toast is shown.
			ViewHelper.showToastFromView(page, 
					R.string.tv_message_other_algorithm_enabled_info_ToastUtil,
					page.context);
			return;
		}
		
		// 如果包含当前的算法类型
		int nextType = 0;
		// Advances to the next supported mode and wraps at the end. For example, with supported
		// [0, 2, 5] and mode 5, indexOf gives 2 and +1 gives 3, which wraps to 0 and selects mode
		// 0. A mode that is not in the list jumps to the first entry.
		if (enableAlgorithms.contains(page.selectRoiItem.mode)) {
			// 获取下一个算法类型
			nextType = enableAlgorithms.indexOf(page.selectRoiItem.mode) + 1;
			if (nextType >= enableAlgorithms.size()) {
				nextType = 0;
			}
			nextType = enableAlgorithms.get(nextType);	
			
			page.selectRoiItem.mode = nextType;
		} else {
			// 获取第一个算法类型
			nextType = enableAlgorithms.get(nextType);		
			
			page.selectRoiItem.mode = nextType;
		}
	
		// 重设各参数
		page.selectRoiItem.applyDefaults();

		// 刷新显示
		page.roiParamsView.refreshPanel();
		// Defaults are reset for the new mode and the panel is refreshed before it is moved and
		// the ROI submitted.
		page.updateRoiParamsViewPosition();
		page.requestModifyROI(-1);
	}

	@Override
	public void onYSubStepStart() {
		if (page.roiParamsView != null) {
			// Toggles the shown parameter group between 0 and 1. Any other current value also
			// becomes 1.
			if (page.roiParamsView.getFuncParamDisplayGroup() == 0) {
				page.roiParamsView.setFuncParamDisplayGroup(1);
			} else {
				page.roiParamsView.setFuncParamDisplayGroup(0);
			}
			page.roiParamsView.refreshPanel();
		}
	}

	@Override
	public void onYSubStepEnd() {
		ViewHelper.refreshDrawView(page);
		page.drawView.invalidate();
	}

	@Override
	public void onYAddStepStart() {
	    // Acts only when there is more than one candidate. It picks the entry after the current
	    // selection and wraps to the first; with 3 entries, the selection at index 2 moves to
	    // index 0. If the selection is not in the list, nothing happens.
	    if (page.currentClickRoiList.size() > 1) {
	        int index = page.currentClickRoiList.indexOf(page.selectRoiItem);
	        if (index == -1) {
	            return;
	        }
	        if (++index >= page.currentClickRoiList.size()) {
	            index = 0;
	        }
	        page.setSelectROIItem(page.currentClickRoiList.get(index));
	    }
	}

	@Override
	public void onYAddStepEnd() {
		if (page.selectRoiItem == null
				|| page.roiParamsView == null) {
			return;
		}
		page.updateRoiParamsViewPosition();
		page.requestModifyROI(-1);
	}

	@Override
	public void onSwitchPointStart() {
		// Any other ROI moves 1 unit in y. This only redraws and does not submit.
		if (page.selectRoiItem != null) {
			// 类型1且拖动模式为1或2时按10步长调整
			if (page.selectRoiItem.type == 1) {
				if (page.selectRoiItem.dragMode == 1
						|| page.selectRoiItem.dragMode == 2) {
					page.selectRoiItem.onDrag(10, 0, page.defaultWidth,
							page.defaultHeight);
				} else {
					page.selectRoiItem.onDrag(0, 1, page.defaultWidth,
							page.defaultHeight);
				}
			} else {
				page.selectRoiItem.onDrag(0, 1, page.defaultWidth,
						page.defaultHeight);
			}
			page.drawView.invalidate();
		}
	}

	@Override
	public void onSwitchPointEnd() {
		ViewHelper.refreshDrawView(page);
		page.drawView.invalidate();
	}

	@Override
	public void onSwitchAlgorithm() {
		if (page.selectRoiItem != null
				&& page.roiParamsView != null) {
			// The drag mode cycles from 0 up to getShapeType()-1 and wraps. For example, with a
			// shape type of 3, mode 2 becomes 0.
			int type = page.selectRoiItem.dragMode;
			// 循环切换拖动模式
			if (++type >= page.selectRoiItem.getShapeType()) {
				type = 0;
			}
			page.selectRoiItem.setDragMode(type);
			// 刷新显示
			page.roiParamsView.refreshPanel();
			page.drawView.invalidate();
		}
	}

	@Override
	public void onXSubRepeatStart() {
		// Every branch drags by -1 in x, so type and drag mode do not change the result here.
		if (page.selectRoiItem != null) {

			if (page.selectRoiItem.type == 1) {
				if (page.selectRoiItem.dragMode == 1
						|| page.selectRoiItem.dragMode == 2) {
					page.selectRoiItem.onDrag(-1, 0, page.defaultWidth,
							page.defaultHeight);
				} else {
					page.selectRoiItem.onDrag(-1, 0, page.defaultWidth,
							page.defaultHeight);
				}
			} else {
				page.selectRoiItem.onDrag(-1, 0, page.defaultWidth,
						page.defaultHeight);
			}
			page.drawView.invalidate();
		}
	}

	@Override
	public void onXAddRepeatEnd() {
		// Opposite of onSwitchPointStart: type 1 ROIs in drag mode 1 or 2 move -10 in x, and all
		// others move -1 in y.
		if (page.selectRoiItem != null) {
			// 类型1且拖动模式为1或2时按10步长调整
			if (page.selectRoiItem.type == 1) {
				if (page.selectRoiItem.dragMode == 1
						|| page.selectRoiItem.dragMode == 2) {
					page.selectRoiItem.onDrag(-10, 0, page.defaultWidth,
							page.defaultHeight);
				} else {
					page.selectRoiItem.onDrag(0, -1, page.defaultWidth,
							page.defaultHeight);
				}
			} else {
				page.selectRoiItem.onDrag(0, -1, page.defaultWidth,
						page.defaultHeight);
			}
			page.drawView.invalidate();
		}
	}

	@Override
	public void onXAddRepeatStart() {
		// Every branch drags by +1 in x.
		if (page.selectRoiItem != null) {
			if (page.selectRoiItem.type == 1) {
				if (page.selectRoiItem.dragMode == 1
						|| page.selectRoiItem.dragMode == 2) {
					page.selectRoiItem.onDrag(1, 0, page.defaultWidth,
							page.defaultHeight);
				} else {
					page.selectRoiItem.onDrag(1, 0, page.defaultWidth,
							page.defaultHeight);
				}
			} else {
				page.selectRoiItem.onDrag(1, 0, page.defaultWidth,
						page.defaultHeight);
			}
			page.drawView.invalidate();
		}
	}

	@Override
	public void onSwitchParams() {
		if (page.selectRoiItem == null
				|| page.roiParamsView == null) {
			return;
		}
		page.updateRoiParamsViewPosition();
		page.requestModifyROI(-1);
	}

	@Override
	public void onSwitchAreaRepeat() {
		ViewHelper.refreshDrawView(page);
		page.drawView.invalidate();
	}

    @Override
    public void onDeleteAreaRepeat() {
        // 删除区域
        page.deleteSelectROI();
    }
}
