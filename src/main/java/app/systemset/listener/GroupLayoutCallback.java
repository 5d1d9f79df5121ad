/*
 * Registers a camera parameter page as a monitor group layout listener; the class stores the page
 * and adds no methods.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class GroupLayoutCallback implements MonitorGroupLayout.ShowMaxSystemConfigListener {
    public final CameraParamPage owner;

    public GroupLayoutCallback(CameraParamPage owner) {
        this.owner = owner;
    }
}
