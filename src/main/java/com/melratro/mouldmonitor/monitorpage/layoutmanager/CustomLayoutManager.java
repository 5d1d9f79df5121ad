package com.melratro.mouldmonitor.monitorpage.layoutmanager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLayoutManager extends LinearLayoutManager {
    /**
     * Horizontal and not reversed.
     */
    protected CustomLayoutManager() {
        super(null, RecyclerView.HORIZONTAL, false); // 设置为水平滚动
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View findViewByPosition(int position) {
        return super.findViewByPosition(position);
    }

    /**
     * Ignores the given sizes and layout params. Each child is measured at exactly the width and
     * one fifth of the height; a height of 1000 gives 200.
     */
    @Override
    public void measureChildWithMargins(View view1, int i, int i1) {
        // 子项宽度占满，高度为五分之一
        int width = getWidth();
        int height = getHeight() / 5;
        view1.getLayoutParams();
        view1.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
