/*
 * Opens a drop-down list of saved project names under the host's btnListText. Any earlier popup is
 * closed first. A vertical RecyclerView is filled through ManageButtonAdapter, and the user's
 * choice goes to ProjectChoiceListener. The popup is as wide as the anchor and as tall as its
 * rows.
 */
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

public class ShowPopupClickListener implements View.OnClickListener {
    public final AdvanceFunctionFragment host;
    public ShowPopupClickListener(AdvanceFunctionFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        AdvanceFunctionFragment host = this.host;
        // Closing and clearing the old popup first keeps at most one list attached to
        // host.backupHelper.
        if (host.backupHelper != null) {
            host.backupHelper.dismiss();
            host.backupHelper = null;
        }
        RecyclerView listView = new RecyclerView(host.getContext(), null);
        listView.setLayoutManager(new LinearLayoutManager(host.getContext(), LinearLayoutManager.VERTICAL, false));
        List<String> names = host.favPjtConfig.params.projectParamGroups;
        ArrayList<IndexedLabel> items = new ArrayList<>();
        if (names.size() > 0) {
            // Entry 0 is skipped and each label keeps its index in the full list, so [A, B, C]
            // gives B at 1 and C at 2.
            for (int i = 1; i < names.size(); ++i) {
                String name = names.get(i);
                items.add(new IndexedLabel(name, i));
            }
        }
        host.backupHelper = new SystemUiPopupWindow(listView);
        host.backupHelper.setOutsideTouchable(true);
        // Together with outside-touchable, this lets a tap outside the popup close it.
        host.backupHelper.setFocusable(true);
        ManageButtonAdapter adapter = new ManageButtonAdapter(items);
        listView.setAdapter(adapter);
        adapter.listener = new ProjectChoiceListener(host);
        int padding = host.btnListText.getWidth();
        // Each row is 20 pt converted to pixels. With one or no names the list is empty and the
        // height is zero.
        int height = items.size() * AdaptScreenUtils.pt2Px(20.0F);
        host.backupHelper.setWidth(padding);
        host.backupHelper.setHeight(height);
        host.backupHelper.showAsDropDown(host.btnListText);
    }
}
