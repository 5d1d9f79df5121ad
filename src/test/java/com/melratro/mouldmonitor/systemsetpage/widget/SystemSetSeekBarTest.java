package com.melratro.mouldmonitor.systemsetpage.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.melratro.moldmonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.systemset.listener2.SeekBarInputDismissListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SystemSetSeekBarTest {
    private int reported = -1;

    @Test
    public void clampsToTheRangeAndCommitsTypedValuesInScaledUnits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.max, "100").addAttribute(R.attr.min, "0")
                .addAttribute(R.attr.scale, "0.1").build();
        SystemSetSeekBar bar = new SystemSetSeekBar(new ContextThemeWrapper(activity, R.style.AppTheme), attrs);
        bar.setOnProgressChangedFromUserListener(new SystemSetSeekBar.OnProgressChangedFromUserListener() {
            public void onValueChanged(SystemSetSeekBar v, int value, float scale) { }
            public void onStartTrackingValue(SystemSetSeekBar v, int value, float scale) { }
            public void onStopTrackingValue(SystemSetSeekBar v, int value, float scale) { reported = value; }
        });

        bar.setProgress(250);
        assertEquals(100, bar.getProgress());
        assertEquals("10.0", bar.valueEdit.getText().toString());

        // typed on the keypad, committed when the keypad closes
        bar.valueEdit.setText("2.5");
        new SeekBarInputDismissListener(bar).onDismiss();
        assertEquals(25, bar.getProgress());
        assertEquals(25, reported);
        assertEquals("2.5", bar.valueEdit.getText().toString());
    }
}
