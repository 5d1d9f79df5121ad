/*
 * Double-click listener for monitor views that only holds a reference to the monitor layout and
 * declares no handler methods of its own.
 */
package app.monitor.listener2;

import app.monitor.layout.MonitorView;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

/**
 * 监控图像回调，无额外实现
 */
public class MonitorItemCallbackAdapter implements MonitorView.OnDoubleClickListener {

    public final MonitorGroupLayout layout;

    /**
     * 构造方法
     *
     * @param layout 监控控件
     */
    public MonitorItemCallbackAdapter(MonitorGroupLayout layout) {
        this.layout = layout;
    }
}
