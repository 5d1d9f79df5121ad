/*
 * Handles a tap on one supplier logo choice. It closes the prompt dialog, stores the index under
 * "last_select_supplier_logo" in the default preferences with apply, and sets the top bar logo
 * from LOGO_RES_IDS. An index of -1, or one past the end of that array, clears the logo instead.
 */
package app.mainpage.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class LogoSelectClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int logoIndex;

    public LogoSelectClickListener(MainActivity mainActivity, int index) {
        this.activity = mainActivity;
        this.logoIndex = index;
    }

    public void onClick(View v) {
        MainActivity activity = this.activity;
        // promptDialog must still be set when this runs; it is cleared here so later code sees no
        // open prompt.
        activity.promptDialog.dismiss();
        activity.promptDialog = null;
        // The index is stored before the range check, so an out-of-range value is saved as it is.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("last_select_supplier_logo", this.logoIndex).apply();
        int i = this.logoIndex;
        if (i != -1 && i < MainActivity.LOGO_RES_IDS.length) {
            int i2 = MainActivity.LOGO_RES_IDS[i];
            Bitmap logoBitmap = BitmapFactory.decodeResource(this.activity.getResources(), i2);
            this.activity.topBar.setBitmapLogo(logoBitmap);
        } else {
            this.activity.topBar.setBitmapLogo(null);
        }
    }
}
