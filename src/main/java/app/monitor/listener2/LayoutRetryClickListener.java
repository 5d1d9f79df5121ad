/*
 * Retry handler bound to one monitor position: it closes the dialog, refreshes the ROI drawing on
 * the layout, then requests a re-detect limited to the stored index.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class LayoutRetryClickListener implements DialogInterface.OnClickListener {
    private final MonitorGroupLayout layout;
    private final int index;

    public LayoutRetryClickListener(MonitorGroupLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The redraw is issued before the re-detect request, both on the calling thread, so the
        // drawing is refreshed before the new detection is asked for.
        MonitorGroupLayout.refreshDrawRoi(layout);

        //请求重检
        MonitorGroupLayout.redetectSingle(layout,index);
    }
}
