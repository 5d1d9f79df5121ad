package com.melratro.mouldmonitor.monitorpage.layoutmanager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLayoutManager extends LinearLayoutManager {
    /**
     * Horizontal and not reversed.
     */
    protected CustomLayoutManager() {
        super(RecyclerView.HORIZONTAL, false); // 设置为水平滚动
    }

    @Override
    public RecyclerView.LayoutParams w() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View z(int position) {
        return super.z(position);
    }

    /**
     * Ignores the given sizes and layout params. Each child is measured at exactly p_3 wide and
     * one fifth of q high; q = 1000 gives 200.
     */
    @Override
    public void d0(View view1, int i, int i1) {
        // 子项宽度占满，高度为五分之一
        int width = p_3;
        int height = q / 5;
        view1.getLayoutParams();
        view1.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
