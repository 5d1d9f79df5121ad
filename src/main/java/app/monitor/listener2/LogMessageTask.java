/*
 * Runnable that sends one message through the main monitor's serverApi.log, with a fixed first
 * argument of 3. Any exception thrown on the way is printed and swallowed.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class LogMessageTask implements Runnable{
    public final MonitorGroupLayout layout;
    public final String message;

    public LogMessageTask(MonitorGroupLayout layout, String message) {
        this.layout = layout;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            this.layout.mainMonitor.serverApi.log(3, message);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
}
