/*
 * Removes the template shown on the monitor page from the server and then refreshes the page. run
 * reads the displayed index and the cached file names from page, and sends a JSON removal request
 * through serverApi. All view changes go through page.handler. If the deleted entry was the last
 * one in the list, the displayed index moves back one, never below zero, before the template
 * pictures reload. Any exception, including one from the server call, shows a failure toast and
 * still reloads.
 */
package app.monitor.layout;

import android.app.Activity;

import com.melratro.moldmonitor.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.helper.ViewHelper;

/**
 * 删除配置文件模板
 * 
 */
public class DeleteRoiTask implements Runnable {
    public final MonitorView page;
    /**
     * Passed to removeObject together with the JSON body. It does not choose the template; the
     * displayed index does.
     */
    public final String objectName;


    public DeleteRoiTask(MonitorView page, String objectName) {
        this.page = page;
        this.objectName = objectName;
    }

    @Override
    public void run() {
        try {
            // Read once, so the request and the later end-of-list check use the same index even if
            // the UI changes the field meanwhile.
            int index = page.pictureDisplayIndex;

            // 检测模型名称
            String deleteName = page.resultCache.fileNames.get(index);

            // 模型总数
            int templateNumber = page.resultCache.fileNames.size();
            
            // The request body has the shape
            // {"infos":[{"type":"template","detect_index":detectMode,"obj_name":name}]}, a list
            // with one entry.
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject data = new JSONObject();
            data.put("type", "template");
            data.put("detect_index", page.detectMode);
            data.put("obj_name", deleteName);
            array.put(data);
            json.put("infos", array);

            // 提交删除命令
            page.smartMonitor.serverApi.removeObject(json, objectName);

            // The size is taken before deletion, so index >= size-1 means the deleted template was
            // the last one. For example, with 3 templates and index 2 the display moves to index
            // 1; with one template at index 0 it stays at 0 after clamping.
            if (index >= templateNumber - 1) {
                int newIndex = index - 1;
                if (newIndex < 0) {
                    newIndex = 0;
                }
                final int newPictureIndex = newIndex;
                // This update is posted before the reload below. On the same handler it runs
                // first, so loadTemplatePicture sees the new index.
                page.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update while the hosting activity is finishing. page.context
                        // must be an Activity, or this cast throws.
                        if (((Activity)page.context).isFinishing()) {
                            return;
                        }
                        page.pictureDisplayIndex = newPictureIndex;
                    }
                });
            }

            page.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity)page.context).isFinishing()) {
                        return;
                    }
                    page.sysPicture = false;
                    ViewHelper.showToastFromView(page,
                            R.string.tv_message_Deleting_mode_succeeded_info_ToastUtil, 
                            page.context);                    
                    page.loadTemplatePicture();
                }
            });
        } catch (final Exception ex) {
            ex.printStackTrace();

            // The failure path also clears sysPicture and reloads the pictures, so the view is
            // rebuilt whether or not the delete went through.
            page.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity)page.context).isFinishing()) {
                        return;
                    }

                    ViewHelper.showToastFromView(page,
                            R.string.tv_message_Deleting_mode_Failed_info_ToastUtil, 
                            page.context);
                    page.sysPicture = false;
                    page.loadTemplatePicture();
                }
            });
        }
    }
}
