/*
 * Runnable that selects all text in the seek bar's edit field; wrapping it lets the selection be
 * posted to run later.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

public class SelectAllTask implements Runnable {
    public final ParameterSeekBar seekBar;
    public SelectAllTask(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }
    
    @Override
    public void run() {
        this.seekBar.editText.selectAll();
    }
}
