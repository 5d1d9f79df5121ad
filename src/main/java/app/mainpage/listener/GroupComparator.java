package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders items by limit as a number, then by account using Chinese-locale collation. Both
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

        // The limit is compared as a number; the account is collated only when the limits match.
        int byLimit = Integer.compare(user1.getLimit(), user2.getLimit());
        if (byLimit != 0) {
            return byLimit;
        }
        String first = String.valueOf(user1.getAccount());
        String second =  String.valueOf(user2.getAccount());

        return instance.compare(first, second);
    }
}
