package app.arrange.db;

import static org.junit.Assert.assertEquals;

import app.arrange.model.ArrangeRecord;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ArrangeHistoryDbTest {
    private ArrangeHistoryDb db;

    @Before
    public void open() {
        ArrangeHistoryDb.instance = null;
        db = ArrangeHistoryDb.getInstance(RuntimeEnvironment.getApplication());
        db.writeDb = db.getWritableDatabase();
        db.readDb = db.getReadableDatabase();
    }

    private void add(String machine, String time) {
        ArrangeRecord r = new ArrangeRecord();
        r.machineId = machine;
        r.time = time;
        r.type = "create";
        r.info = machine + "@" + time;
        db.insert(r);
    }

    @Test
    public void trimKeepsTheNewestRecordsPerMachineAndOverall() {
        for (int i = 10; i < 22; i++) add("A", "2024-01-01 10:00:" + i);
        add("B", "2024-01-02 09:00:00");
        db.trimMachineHistory("A", 10);
        List<ArrangeRecord> a = db.queryByMachine("A");
        assertEquals(10, a.size());
        assertEquals("2024-01-01 10:00:21", a.get(0).time);
        assertEquals("2024-01-01 10:00:12", a.get(9).time);
        assertEquals(1, db.queryByMachine("B").size());

        db.trimAllHistory(3);
        assertEquals(2, db.queryByMachine("A").size());
        assertEquals(1, db.queryByMachine("B").size());
    }
}
