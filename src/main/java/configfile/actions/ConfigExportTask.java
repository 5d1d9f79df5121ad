/*
 * Builds an .xls workbook from the config rows, saves it to the public Downloads folder, and
 * reports the result on the UI thread. SaveClickListener shows the activity's loading dialog,
 * builds the rows and runs this task on the shared executor, so run works off the UI thread. On
 * success and on any Exception, the UI-thread callback dismisses that dialog and clears
 * configHolder before showing a success or failure toast.
 */
package configfile.actions;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.configfilepage.activity.ConfigFileActivity;

import app.support.ToastUtil;
import configfile.model.ConfigEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class ConfigExportTask implements Runnable {
    public final ConfigFileActivity activity;
    public final List<ConfigEntry> items;

    public ConfigExportTask(ConfigFileActivity activity, List<ConfigEntry> details) {
        this.activity = activity;
        this.items = details;
    }

    @Override
    public void run() {
        try {
            // HSSFWorkbook writes the older binary Excel format, which matches the .xls name and
            // the ms-excel MIME type used below.
            Workbook workbook = new HSSFWorkbook();
            Sheet sheet = workbook.createSheet("Sheet1");

            Row header = sheet.createRow(0);
            header.createCell(0).setCellValue(activity.getString(R.string.tv_sub_title_01_main_Config_file_page));
            header.createCell(2).setCellValue(activity.getString(R.string.tv_sub_title_04_main_Config_file_page));
            header.createCell(7).setCellValue(activity.getString(R.string.tv_sub_title_05_main_Config_file_page));

            // Each heading is merged over the same column span that its data uses below: columns
            // 0–1, 2–6 and 7–20.
            sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 1));
            sheet.addMergedRegion(new CellRangeAddress(0, 0, 2, 6));
            sheet.addMergedRegion(new CellRangeAddress(0, 0, 7, 20));

            for (int i = 0; i < items.size(); i++) {
                ConfigEntry model = this.items.get(i);
                // Row 0 is the header, so entry i goes on row i + 1. The number written in column
                // 0 is i itself, so the first entry shows 0, not its order field.
                Row row = sheet.createRow(i + 1);

                // 序号
                row.createCell(0).setCellValue(Integer.toString(i));
                // 栏目名称
                row.createCell(2).setCellValue(model.category);
                // 详细说明
                row.createCell(7).setCellValue(model.detailInfo);

                sheet.addMergedRegion(new CellRangeAddress(i + 1, i + 1, 0, 1));
                sheet.addMergedRegion(new CellRangeAddress(i + 1, i + 1, 2, 6));
                sheet.addMergedRegion(new CellRangeAddress(i + 1, i + 1, 7, 20));
            }

            // The SS part is milliseconds, so exports in the same second still get names that
            // differ down to the millisecond.
            final String strDateFormat = "yyyyMMdd_HHmmss_SS";
            SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
            Calendar cal = Calendar.getInstance();
            String exportName = String.format("智能相机配置文件_%s.xls", sdf.format(cal.getTime()));

            // From Android 10 (API 29) the file goes through MediaStore into the Downloads
            // collection. Older versions write straight to the public Downloads directory through
            // a File.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //将Workbook转换成字节输出流
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The whole workbook is serialized into memory first, so the bytes can be written
                // in one call to the content-resolver stream.
                workbook.write(bos);
                byte[] bookBytes = bos.toByteArray();
                bos.close();
                //创建存储属性
                ContentValues values = new ContentValues();

                values.put(MediaStore.MediaColumns.DISPLAY_NAME, exportName);//文件名
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.ms-excel");//文件类型
                //保存文件URI
                Uri bookUri = activity.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                // try-with-resources closes the stream even when the write throws, and that
                // exception then reaches the outer catch.
                try (OutputStream out = activity.getContentResolver().openOutputStream(bookUri)) {
                    out.write(bookBytes);
                }
            } else {
                // 保存文件
                File configBook = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), exportName);
                try (FileOutputStream out = new FileOutputStream(configBook)) {
                    workbook.write(out);
                }
            }

            // 提示保存成功
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Closes the loading dialog that SaveClickListener opened; setting the field
                    // to null marks that no dialog is held.
                    if (activity.configHolder != null) {
                        activity.configHolder.dismiss();
                        activity.configHolder = null;
                    }

                    String template = activity.getString(R.string.tv_message_Export_successfully_file_path_info_ToastUtil);
                    // Only the file name goes into the template, not a full path.
                    String info = String.format(template, exportName);
                    ToastUtil.showToast(activity, info);
                }
            });

        } catch (Exception e) {
            // Any Exception from building, writing or inserting ends here, and the dialog is
            // closed the same way as on success.
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.configHolder != null) {
                        activity.configHolder.dismiss();
                        activity.configHolder = null;
                    }
                    // 提示保存失败
                    String info = activity.getString(R.string.tv_message_Export_failed_info_ToastUtil);
                    ToastUtil.showToast(activity, info);
                }
            });
        }
    }
}
