/*
 * Runnable that selects all text in the valueEdit field of the SystemSetSeekBar given at
 * construction whenever it runs.
 */
package app.systemset.listener2;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SystemSetSeekBarSelectAllRunnable implements Runnable {
    public final SystemSetSeekBar seekBar;

    public SystemSetSeekBarSelectAllRunnable(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        seekBar.valueEdit.selectAll();   // 选中所有的字符
    }
}
