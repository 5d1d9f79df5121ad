/*
 * Runnable that shrinks or grows one stream's texture view back to the default width and height
 * stored on its MonitorView, doing nothing once the hosting activity is finishing.
 */
package app.monitor.layout;

import android.app.Activity;
import android.widget.FrameLayout;

public class CameraRefreshTask implements Runnable
{
	public final MonitorView.StreamView holder;
	
	public CameraRefreshTask(MonitorView.StreamView holder)
	{
		this.holder = holder;
	}
	
	// Restores the texture view to the monitor view's default size
	@Override
	public void run()
	{
		// The view's context is cast to Activity, so the holder must come from a view built with
		// an activity context or this throws ClassCastException.
		Activity activity = (Activity) holder.view.context;
		if (activity.isFinishing())
		{
			return;
		}
		// The cast requires the texture view's parent to be a FrameLayout; the same params object
		// is edited and set back so a new layout pass applies the size.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.textureView.getLayoutParams();
		layoutParams.height = holder.view.defaultHeight;
		layoutParams.width = holder.view.defaultWidth;
		holder.textureView.setLayoutParams(layoutParams);
	}
}
