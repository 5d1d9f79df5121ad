/*
 * Builds a Log4j message of the form Save part 'name' for one OPC part. The part name is turned
 * into its zip item name by ZipHelper, and nothing is computed until get() runs.
 */
package j.a.c.f.zip;

import org.apache.logging.log4j.message.SimpleMessage;
import org.apache.logging.log4j.util.Supplier;

import org.apache.poi.openxml4j.opc.PackagePartName;
import org.apache.poi.openxml4j.opc.ZipPackage;
import org.apache.poi.openxml4j.opc.internal.ZipHelper;

public final class SavePartMessageSupplier implements Supplier<Object> {

    public final PackagePartName partName;

    public SavePartMessageSupplier(PackagePartName partName) {
        super();
        this.partName = partName;
    }

    @Override
    public final Object get() {
        // The name is looked up from partName at each get(), and a null partName throws
        // NullPointerException there.
        return new SimpleMessage(new StringBuilder("Save part '")
                .append(ZipHelper.getZipItemNameFromOPCName(this.partName.getName()))
                .append('\'')
                .toString());
    }
}
