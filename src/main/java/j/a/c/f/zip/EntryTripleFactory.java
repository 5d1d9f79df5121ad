/*
 * Wraps each PackageEntry in a ZipPackage.EntryTriple built with that package's content type
 * manager. One instance is tied to one ZipPackage for all entries it maps.
 */
package j.a.c.f.zip;

import deps.common.io.archive.formats.zip.PackageEntry;

import java.util.function.Function;

import org.apache.poi.openxml4j.opc.ZipPackage;

public final class EntryTripleFactory implements Function<PackageEntry, ZipPackage.EntryTriple> {

    public final ZipPackage zipPackage;

    public EntryTripleFactory(ZipPackage zipPackage) {
        super();
        this.zipPackage = zipPackage;
    }

    @Override
    public final ZipPackage.EntryTriple apply(final PackageEntry entry) {
        final ZipPackage zipPackage = this.zipPackage;
        // EntryTriple is a non-static inner class, so it must be created through zipPackage.new.
        // The content type manager is read on each call.
        return zipPackage.new EntryTriple(entry, zipPackage.contentTypeManager);
    }
}
