/*
 * Opens a three-entry mode menu as a drop-down under the page's change-mode text. It builds a
 * vertical list of labelled indices 0 to 2 and wraps it in a popup held in the page's
 * firstDialogSetting. Item clicks go to a ChoiceSelectListener bound to the same page.
 */
package app.systemset.listener;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;

import app.arrange.data.IndexedLabel;
import app.device.adapter.ManageButtonAdapter;
import app.popup.SystemUiPopupWindow;

import java.util.ArrayList;

public class ModeMenuClickListener implements View.OnClickListener {
    public final SystemFunctionFragment page;

    public ModeMenuClickListener(SystemFunctionFragment systemFunctionFragment) {
        this.page = systemFunctionFragment;
    }

    @Override
    public void onClick(View view) {
        // An open popup is closed first, so repeated clicks never stack menus.
        if (this.page.firstDialogSetting != null) {
            this.page.firstDialogSetting.dismiss();
            this.page.firstDialogSetting = null;
        }
        RecyclerView recyclerView = new RecyclerView(this.page.requireContext(), null);
        // Orientation 1 is vertical, and the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.page.requireContext(), 1, false));
        ArrayList<IndexedLabel> labels = new ArrayList<>();
        labels.add(new IndexedLabel(this.page.getString(R.string.tv_change_mode_01_system_function_page), 0));
        labels.add(new IndexedLabel(this.page.getString(R.string.tv_change_mode_02_system_function_page), 1));
        labels.add(new IndexedLabel(this.page.getString(R.string.tv_change_mode_03_system_function_page), 2));
        this.page.firstDialogSetting = new SystemUiPopupWindow(recyclerView);
        // An outside-touchable, focusable popup closes on a tap elsewhere.
        this.page.firstDialogSetting.setOutsideTouchable(true);
        this.page.firstDialogSetting.setFocusable(true);
        ManageButtonAdapter manageButtonAdapter = new ManageButtonAdapter(labels);
        recyclerView.setAdapter(manageButtonAdapter);
        manageButtonAdapter.listener = new ChoiceSelectListener(this.page);
        int width = this.page.changeModeText.getWidth();
        int pt2Px = AdaptScreenUtils.pt2Px(20.0f);
        this.page.firstDialogSetting.setWidth(width);
        // Width matches the anchor text; height is 20 pt per row converted to pixels, so the three
        // rows take 60 pt.
        this.page.firstDialogSetting.setHeight(labels.size() * pt2Px);
        this.page.firstDialogSetting.showAsDropDown(this.page.changeModeText);
    }
}
