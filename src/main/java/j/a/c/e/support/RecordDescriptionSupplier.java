package j.a.c.e.support;

import deps.common.logging.api.message.TextValue;
import deps.common.logging.api.util.ValueSupplier;
import runtime.lang.text.builder.helper.StringBuilders;

import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.usermodel.HSSFSheet;

public final class RecordDescriptionSupplier implements ValueSupplier {

    public final CellValueRecordInterface record;

    public RecordDescriptionSupplier(CellValueRecordInterface record) {
        super();
        this.record = record;
    }

    @Override
    public final Object get() {
        final CellValueRecordInterface record = this.record;
        int capacity = HSSFSheet.INITIAL_CAPACITY;
        // Records show their sid in hex without a 0x prefix, e.g. sid 0x203 gives "record id =
        // 203"; anything else, including null, falls back to string concatenation.
        return (record instanceof Record) ?
                new TextValue(StringBuilders.newBuilder("record id = ")
                        .append(Integer.toHexString(((Record) record).getSid()))
                        .toString()) :
                new TextValue("record = " + record);
    }
}
