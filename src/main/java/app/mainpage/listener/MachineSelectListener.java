/*
 * Toggles a smart object between the activity's added and pending lists when it is selected,
 * ignoring selections while the loading overlay is loading. A connected object is moved back to
 * pending and disconnected. A disconnected one is moved to added and connected, within limits of
 * four monitors and one message client. Both paths update the tip with the added count, remove the
 * object from the right bar and notify the machine counter.
 */
package app.mainpage.listener;

import android.widget.Toast;

import app.camera.model.ItemWrapper;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;
import app.ui.helper.ViewHelper;

/*
选择智能组件后的消息处理
 */
public class MachineSelectListener implements MainPageRightBar.ArrangeDisplayModeListener
{
    public final MainActivity activity;

    public MachineSelectListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSmartObjectSelected(ItemWrapper smartObject)
    {
		//正在加载窗口不能被打断
        if (activity.loadingOverlay != null && activity.loadingOverlay.loading)
            return;

        // The connected branch matches MachineRemoveListener step for step.
        if (smartObject.isConnected())
        {
			//该机台为穿戴状态
			//将该机台从已添加队列中移除
            activity.addedObjects.remove(smartObject);

			//将该机台添加到缓存机台队列（如果不存在的话）
            if (!activity.pendingObjects.contains(smartObject))
            {
                activity.pendingObjects.add(smartObject);
            }

            smartObject.setConnected(false);

			//刷新弹框机台的穿戴状态
            String tips = activity.getString(R.string.tv_tip_change_add_machine_window, activity.addedObjects.size());
            activity.loadingOverlay.setWindowTips(tips);

            activity.rightBar.removeSmartObject(smartObject);
            activity.machineCounter.notifyDataSetChanged();
        } else
        {
			//该机台为摘下状态
			//限制相机和IO板数量
            if (smartObject.target instanceof SmartMonitor &&
                    activity.machineCounter.countNormalObjects() >= 4)
            {
                Toast.makeText(activity, ViewHelper.newBuilder("最多支持添加")
                        .append(Integer.toString(4)).append("个相机！")
                        .toString(), Toast.LENGTH_SHORT).show();
            } else if (smartObject.target instanceof MessageClient &&
                    activity.machineCounter.countIoObjects() >= 1)
            {
                Toast.makeText(activity, ViewHelper.newBuilder("一个机台只允许添加")
                        .append(Integer.toString(1)).append("个IO板！")
                        .toString(), Toast.LENGTH_SHORT).show();
            } else
            {
				//将该机台添加到已添加队列中（如果不存在的话）
                if (!activity.addedObjects.contains(smartObject))
                {
                    // The contains check keeps a repeated select from putting the same object in
                    // the added list twice.
                    activity.addedObjects.add(smartObject);
                }
				//并移除缓存机台队列
                activity.pendingObjects.remove(smartObject);
                smartObject.setConnected(true);

				//刷新弹框机台的穿戴状态
                String tips = activity.getString(R.string.tv_tip_change_add_machine_window, activity.addedObjects.size());
                activity.loadingOverlay.setWindowTips(tips);

                activity.rightBar.removeSmartObject(smartObject);
                activity.machineCounter.notifyDataSetChanged();

                // Scrolls to the position equal to the new added count, for example 5 after the
                // fifth object is added.
                activity.recyclerView.smoothScrollToPosition(activity.addedObjects.size());
            }
        }
    }
}
