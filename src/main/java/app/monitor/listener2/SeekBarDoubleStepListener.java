/*
 * Click handler that calls ParameterSeekBar.insertValue on its seek bar with argument 2, whichever
 * view was clicked.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

public class SeekBarDoubleStepListener implements View.OnClickListener {
   public final ParameterSeekBar seekBar;

   public SeekBarDoubleStepListener(ParameterSeekBar seekBar) {
      this.seekBar = seekBar;
   }

   @Override
   public void onClick(View v) {
      ParameterSeekBar.insertValue(this.seekBar, 2);
   }
}
