package configfile.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.provider.MediaStore;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.configfilepage.activity.ConfigFileActivity;

import configfile.model.ConfigEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigExportTaskTest {
    @Test
    public void exportsTheRowsAsXls() throws Exception {
        MyApplication.instance.configs = new ArrayList<>();
        MyApplication.instance.items = new ArrayList<>();
        ConfigFileActivity activity = Robolectric.buildActivity(ConfigFileActivity.class).setup().get();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // the first download the media provider takes gets id 1
        shadowOf(activity.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), out);
        ConfigEntry entry = new ConfigEntry();
        entry.order = 1;
        entry.category = "M1";
        entry.detailInfo = "cam-1";
        List<ConfigEntry> rows = Collections.singletonList(entry);
        new ConfigExportTask(activity, rows).run();

        Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0);
        assertEquals("M1", sheet.getRow(1).getCell(2).getStringCellValue());
        assertEquals("cam-1", sheet.getRow(1).getCell(7).getStringCellValue());
        assertEquals(6, sheet.getNumMergedRegions());
    }
}
