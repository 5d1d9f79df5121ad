/*
 * Builds a Log4j message describing a cell value record, and the text is built only when get()
 * runs, not when the supplier is created. Records that are also Record instances are described by
 * their sid in hex, and all others fall back to string concatenation of the record.
 */
package j.a.c.e.support;

import org.apache.logging.log4j.message.SimpleMessage;
import org.apache.logging.log4j.util.Supplier;

import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.usermodel.HSSFSheet;

public final class RecordDescriptionSupplier implements Supplier<Object> {

    public final CellValueRecordInterface record;

    public RecordDescriptionSupplier(CellValueRecordInterface record) {
        super();
        this.record = record;
    }

    @Override
    public final Object get() {
        final CellValueRecordInterface record = this.record;
        int capacity = HSSFSheet.INITIAL_CAPACITY;
        // Example: a Record whose getSid() returns 0x203 gives "record id = 203", since
        // toHexString writes lowercase digits with no 0x prefix or padding. A null record fails
        // instanceof and gives "record = null".
        return (record instanceof Record) ?
                new SimpleMessage(new StringBuilder("record id = ")
                        .append(Integer.toHexString(((Record) record).getSid()))
                        .toString()) :
                new SimpleMessage("record = " + record);
    }
}
