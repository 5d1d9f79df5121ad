package j.a.c.f.zip;

import deps.common.logging.api.message.TextValue;
import deps.common.logging.api.util.ValueSupplier;
import runtime.lang.text.builder.helper.StringBuilders;

import org.apache.poi.openxml4j.opc.PackagePartName;
import org.apache.poi.openxml4j.opc.ZipPackage;
import org.apache.poi.openxml4j.opc.internal.ZipHelper;

public final class SavePartMessageSupplier implements ValueSupplier {

    public final PackagePartName partName;

    public SavePartMessageSupplier(PackagePartName partName) {
        super();
        this.partName = partName;
    }

    @Override
    public final Object get() {
        int flag = ZipPackage.a_4;
        // The message text is built only when get() is called: the part name becomes its zip item
        // name, wrapped in single quotes.
        return new TextValue(StringBuilders.newBuilder("Save part '")
                .append(ZipHelper.getZipItemNameFromOPCName(this.partName.getName()))
                .append('\'')
                .toString());
    }
}
