/*
 * Orders item wrappers by a string made of the limit followed by the account, compared with a
 * Chinese-locale collator. Because the limit is compared as text, limit 10 sorts before limit 9.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import app.camera.model.ItemWrapper;

public class IdNameComparator implements Comparator {
    public IdNameComparator(MainActivity activity) {
    }

    @Override
    public int compare(Object v1, Object v2) {
        ItemWrapper sensor1 = (ItemWrapper)v1;
        ItemWrapper sensor2 = (ItemWrapper)v2;
        return Collator.getInstance(Locale.CHINA).compare(Integer.toString(sensor1.getLimit()) + sensor1.getAccount(), Integer.toString(sensor2.getLimit()) + sensor2.getAccount());
    }
}
