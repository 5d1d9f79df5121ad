/*
 * Adapts a SignatureInfo into an Iterable. Each call to iterator() creates a fresh
 * SignatureInfo.SignaturePartIterator with a null argument.
 */
package j.a.c.g.util.signature;

import java.util.Iterator;

import org.apache.poi.poifs.crypt.dsig.SignatureInfo;

public final class SignaturePartIterable implements Iterable {

    public final SignatureInfo signatureInfo;

    public SignaturePartIterable(SignatureInfo signatureInfo) {
        super();
        this.signatureInfo = signatureInfo;
    }

    @Override
    public final Iterator iterator() {
        final SignatureInfo signatureInfo = this.signatureInfo;
        // EntryTriple-style inner-class creation through signatureInfo.new binds the iterator to
        // this SignatureInfo, and each call starts a separate iterator.
        return signatureInfo.new SignaturePartIterator(null);
    }
}
