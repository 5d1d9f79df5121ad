/*
 * Orders item wrappers by their account strings, using a collator for the Chinese locale so that
 * Chinese text follows that locale's ordering rules.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import app.camera.model.ItemWrapper;

public class NameComparator implements Comparator {
    public NameComparator(MainActivity activity) {
    }

    @Override
    public int compare(Object v1, Object v2) {
        ItemWrapper sensor1 = (ItemWrapper)v1;
        ItemWrapper sensor2 = (ItemWrapper)v2;
        return Collator.getInstance(Locale.CHINA).compare(sensor1.getAccount(), sensor2.getAccount());
    }
}
