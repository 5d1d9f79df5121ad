package app.systemset.listener;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;

import app.popup.SystemUiPopupWindow;
import app.device.adapter.ManageButtonAdapter;
import app.arrange.data.IndexedLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a drop-down list of project names under btnListText, replacing any popup already open.
 */
public class ShowPopupClickListener implements View.OnClickListener {
    public final PopupHost host;
    public ShowPopupClickListener(PopupHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        PopupHost host = this.host;
        if (host.popupWindow != null) {
            host.popupWindow.dismiss();
            host.popupWindow = null;
        }
        RecyclerView listView = new RecyclerView(host.getContext(), null);
        listView.setLayoutManager(new LinearLayoutManager(host.getContext(), LinearLayoutManager.VERTICAL, false));
        List<String> names = host.projectConfig.project.projectNames;
        ArrayList<IndexedLabel> items = new ArrayList<>();
        if (names.size() > 0) {
            // Starts at 1 because entry 0, the current project, is left out. Each item keeps its
            // index in the full list.
            for (int i = 1; i < names.size(); ++i) {
                String name = names.get(i);
                items.add(new IndexedLabel(name, i));
            }
        }
        host.popupWindow = new SystemUiPopupWindow(listView);
        host.popupWindow.setOutsideTouchable(true);
        host.popupWindow.setFocusable(true);
        ManageButtonAdapter adapter = new ManageButtonAdapter(items);
        listView.setAdapter(adapter);
        adapter.onItemClickListener = new ProjectChoiceListener(host);
        // The popup is exactly as wide as its anchor button.
        int padding = host.btnListText.getWidth();
        // 20 pt per row, so 3 items give 60 pt converted to pixels. With one name or none, the
        // list is empty and the height is 0.
        int height = items.size() * AdaptScreenUtils.pt2Px(20.0F);
        host.popupWindow.setWidth(padding);
        host.popupWindow.setHeight(height);
        host.popupWindow.showAsDropDown(host.btnListText);
    }
}
