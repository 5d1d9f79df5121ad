/*
 * Orders ItemWrapper objects by getLimit() as decimal text followed by getAccount(), compared with
 * a China-locale Collator. Because the key is text, limit 10 with account B gives "10B", which
 * sorts before "9B".
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import app.camera.model.ItemWrapper;

public class MachineNumberComparator implements Comparator {

    public MachineNumberComparator(MainActivity activity) {}

    @Override
    public int compare(Object lhs, Object rhs) {
        ItemWrapper a = (ItemWrapper) lhs;
        ItemWrapper b = (ItemWrapper) rhs;
        return Collator.getInstance(Locale.CHINA)
                .compare(Integer.toString(a.getLimit()) + a.getAccount(),
                        Integer.toString(b.getLimit()) + b.getAccount());
    }
}
