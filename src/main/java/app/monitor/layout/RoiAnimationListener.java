/*
 * On each zoom animation frame, scales the monitor page to the animator's Float value around
 * (startX, startY). It then eases the pan offset toward zero by the elapsed fraction and redraws
 * everything.
 */
package app.monitor.layout;

import android.animation.ValueAnimator;

/**
 * 设置动画对象的值
 * 
 */
public class RoiAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final float startX;
    public final float startY;
    public final MonitorView page;
    
    public RoiAnimationListener(MonitorView page, float startX, float startY) {
        this.page = page;
        this.startX = startX;
        this.startY = startY;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float nextScale = (Float) animation.getAnimatedValue();
        
        // 动画进度
        float fraction = animation.getAnimatedFraction();
        
        // 缩放
        page.scaleAt(nextScale, startX, startY);

        // 同时进行平移动画
        page.offsetX = page.dragStartX * (1 - fraction);
        // Both offsets shrink linearly. With dragStartY 80 at fraction 0.25, offsetY is 60; at
        // fraction 1 it is 0.
        page.offsetY = page.dragStartY * (1 - fraction);

        page.refreshAll();
    }
}
