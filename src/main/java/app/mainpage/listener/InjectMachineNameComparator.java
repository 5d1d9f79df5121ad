/*
 * Orders SmartMonitor objects by cameraId followed by machineId, joined into one string and
 * compared with a China-locale Collator. For example, "A" and "12" become "A12". Any other object
 * type causes a ClassCastException.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import app.camera.model.SmartMonitor;

/**
 * 注塑机名称比较器
 */
public class InjectMachineNameComparator implements Comparator {

    public InjectMachineNameComparator(MainActivity activity) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        SmartMonitor a = (SmartMonitor) lhs;
        SmartMonitor b = (SmartMonitor) rhs;
        return Collator.getInstance(Locale.CHINA)
                .compare(a.cameraId + a.machineId, b.cameraId + b.machineId);
    }

}
