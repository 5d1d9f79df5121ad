package j.a.c.f.fake;

import deps.common.logging.api.util.ValueSupplier;

import org.apache.poi.openxml4j.util.ZipArchiveFakeEntry;

public final class FakeEntrySizeSupplier implements ValueSupplier {

    public final long size;

    public FakeEntrySizeSupplier(long size) {
        super();
        this.size = size;
    }

    @Override
    public final Object get() {
        int flag = ZipArchiveFakeEntry.a_4;
        // Returns the size, fixed at construction, boxed as a Long.
        return this.size;
    }
}
