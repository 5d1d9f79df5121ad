package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders items by limit, then account, using Chinese-locale collation on one combined string. Both
 * arguments must be ItemWrapper or the cast throws.
 */
public class GroupComparator implements Comparator {

    public GroupComparator(MainActivity activity_ref_in) {
    }
    @Override
    public int compare(Object obj1, Object obj2) {

        app.camera.model.ItemWrapper user1 = (app.camera.model.ItemWrapper) obj1;
        app.camera.model.ItemWrapper user2 = (app.camera.model.ItemWrapper) obj2;
        Collator instance = Collator.getInstance(Locale.CHINA);

        // The limit is compared as text, not as a number, so a limit of 10 sorts before a limit of
        // 9.
        String first = Integer.toString(user1.getLimit()) + user1.getAccount();
        String second =  Integer.toString(user2.getLimit()) + user2.getAccount();

        return instance.compare(first, second);
    }
}
