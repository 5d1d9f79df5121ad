/*
 * For each X509 certificate it receives, calls XAdESSignatureFacet.setCertID with the signature
 * context's getCertIds() result, the shared signature configuration, false and that certificate.
 * Because the context and configuration are fixed fields, a forEach over a certificate chain sends
 * every certificate through the same context and settings.
 */
package j.a.c.g.util.signature.xades;

import deps.xml.bindings.signature.types.SignatureContext;

import java.security.cert.X509Certificate;
import java.util.function.Consumer;

import org.apache.poi.poifs.crypt.dsig.SignatureConfig;
import org.apache.poi.poifs.crypt.dsig.facets.XAdESSignatureFacet;
import org.apache.poi.poifs.crypt.dsig.facets.XAdESXLSignatureFacet;

public final class XAdESCertIdSetter implements Consumer<X509Certificate> {

    public final SignatureContext contextHolder;
    public final SignatureConfig signatureConfig;

    public XAdESCertIdSetter(SignatureContext contextHolder, SignatureConfig signatureConfig) {
        super();
        this.contextHolder = contextHolder;
        this.signatureConfig = signatureConfig;
    }

    @Override
    public final void accept(final X509Certificate cert) {
        final SignatureContext contextHolder = this.contextHolder;
        // The context is read on each call, so a null context throws NullPointerException at
        // getCertIds(). The false literal is the third argument on every call.
        XAdESSignatureFacet.setCertID(contextHolder.getCertIds(), this.signatureConfig, false, cert);
    }
}
