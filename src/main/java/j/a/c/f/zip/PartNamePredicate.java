/*
 * Keeps only entry triples whose partName is set, so a stream filter can drop entries that have no
 * part name.
 */
package j.a.c.f.zip;

import java.util.function.Predicate;

import org.apache.poi.openxml4j.opc.ZipPackage;

public final class PartNamePredicate implements Predicate<ZipPackage.EntryTriple> {

    public static final PartNamePredicate INSTANCE = new PartNamePredicate();

    public PartNamePredicate() { super(); }

    @Override
    public final boolean test(final ZipPackage.EntryTriple triple) {
        return triple.partName != null;
    }
}
