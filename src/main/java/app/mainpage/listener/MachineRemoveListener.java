/*
 * Moves a selected smart object from the activity's added list to its pending list, marks it
 * disconnected and refreshes the count tip, right bar and counter. Selections are ignored while
 * the loading overlay is loading.
 */
package app.mainpage.listener;

import app.camera.model.ItemWrapper;
import app.device.adapter.DragSmartObjectAdapter;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

/*
 点击移除智能组件后的处理
 */
public class MachineRemoveListener implements DragSmartObjectAdapter.OnSmartObjectSelectListener
{
	public final MainActivity activity;

	public MachineRemoveListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSelect(ItemWrapper item)
	{
		//正在加载窗口不能被打断
		if (activity.loadingOverlay != null && activity.loadingOverlay.loading)
			return;

		//从已添加队列中移除该机台
		activity.addedObjects.remove(item);

		//将该机台添加到缓存机台队列（如果不存在的话）
		if (!activity.pendingObjects.contains(item))
		{
			activity.pendingObjects.add(item);
		}

		item.setConnected(false);

		//刷新弹框机台的穿戴状态
		String tips = activity.getString(R.string.tv_tip_change_add_machine_window, activity.addedObjects.size());
		activity.loadingOverlay.setWindowTips(tips);

		// The right bar and counter are refreshed last, after both lists already hold the new
		// state.
		activity.rightBar.removeSmartObject(item);
		activity.machineCounter.notifyDataSetChanged();
	}
}
