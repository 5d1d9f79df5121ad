/*
 * Sorts ItemWrapper entries by their getAccount strings with a Locale.CHINA Collator, so Chinese
 * names follow that locale's collation order. The constructor's activity argument is unused.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.ItemWrapper;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class MachineNameComparator2 implements Comparator {
    public MachineNameComparator2(MainActivity a_) { }
    @Override
    public int compare(Object o0, Object o1) {
        ItemWrapper d0_ = (ItemWrapper)o0;
        ItemWrapper d1_ = (ItemWrapper)o1;
        Collator cmp_ = Collator.getInstance(Locale.CHINA);
        return cmp_.compare(d0_.getAccount(), d1_.getAccount());
    }
}
