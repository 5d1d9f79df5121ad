/*
 * Click handler that calls ParameterSeekBar.insertValue on its seek bar with argument 1, whichever
 * view was clicked.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

public class SeekBarIncrementListener implements View.OnClickListener {
   public final ParameterSeekBar seekBar;

   public SeekBarIncrementListener(ParameterSeekBar seekBar) {
      this.seekBar = seekBar;
   }

   @Override
   public void onClick(View v) {
      ParameterSeekBar.insertValue(this.seekBar, 1);
   }
}
