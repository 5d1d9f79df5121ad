/*
 * Orders machines by their full path using a Chinese-locale Collator, so paths sort by that
 * locale's collation rules rather than raw character codes.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.Machine;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class MachineNameComparator implements Comparator {
    /**
     * The activity argument is neither stored nor used.
     */
    public MachineNameComparator(MainActivity activity) {
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        Machine m1 = (Machine) obj1;
        Machine m2 = (Machine) obj2;
        Collator collator = Collator.getInstance(Locale.CHINA);
        return collator.compare(m1.getFullPath(), m2.getFullPath());
    }
}
