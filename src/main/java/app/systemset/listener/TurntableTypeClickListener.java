/*
 * Shows a drop-down list of three turntable types below the turntable mode text when clicked. The
 * list is a RecyclerView inside a popup stored on the page, so a later click first dismisses the
 * old popup. Picking an entry goes to a TurntableTypeSelectListener for the same page.
 */
package app.systemset.listener;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;

import java.util.ArrayList;

import app.arrange.data.IndexedLabel;
import app.popup.SystemUiPopupWindow;
import app.device.adapter.ManageButtonAdapter;

/**
 * 转盘类型的点击监听器，弹出类型选择列表
 */
public class TurntableTypeClickListener implements View.OnClickListener {
    public final SystemFunctionFragment page;

    public TurntableTypeClickListener(SystemFunctionFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Dropping the previous popup keeps at most one list open and frees the field for the new
        // one.
        if (page.secondDialogSetting != null) {
            page.secondDialogSetting.dismiss();
            page.secondDialogSetting = null;
        }
        RecyclerView recyclerView = new RecyclerView(page.requireContext(), null);
        recyclerView.setLayoutManager(new LinearLayoutManager(page.requireContext(), RecyclerView.VERTICAL, false));
        ArrayList<IndexedLabel> list = new ArrayList<>();
        list.add(new IndexedLabel(page.getString(R.string.tv_change_turntable_type_system_function_page),
                0));
        list.add(new IndexedLabel(page.getString(R.string.tv_change_turntable_type_01_system_function_page),
                1));
        list.add(new IndexedLabel(page.getString(R.string.tv_change_turntable_type_02_system_function_page),
                2));
        page.secondDialogSetting = new SystemUiPopupWindow(recyclerView);
        // With outside touch and focus enabled, the popup closes when the user taps elsewhere.
        page.secondDialogSetting.setOutsideTouchable(true);
        page.secondDialogSetting.setFocusable(true);
        ManageButtonAdapter adapter = new ManageButtonAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.listener = new TurntableTypeSelectListener(page);
        int width = page.turntableModeText.getWidth();
        // Height is 20pt per row converted to pixels, so three rows give 60pt. Width matches the
        // text view, so the list lines up under it.
        int height = AdaptScreenUtils.pt2Px(20.0F) * list.size();
        page.secondDialogSetting.setWidth(width);
        page.secondDialogSetting.setHeight(height);
        page.secondDialogSetting.showAsDropDown(page.turntableModeText);
    }
}
