/*
 * Re-runs adjustTranslation(true) on the ROI view unless the owning touch listener is currently
 * scaling.
 */
package app.monitor.roi.touch;

/**
 * 未缩放时调整平移的任务
 * 
 */
public class PreviewResumeTask implements Runnable {
	public final RoiTouchListener task;

	public PreviewResumeTask(RoiTouchListener task) {
		this.task = task;
	}
	
	@Override
	public void run() {
        if (!task.scaling)
            task.roiView.adjustTranslation(true);
    }
}
