/*
 * Registers namespace bindings in an XPath namespace context's nsMap, keyed by prefix with the
 * namespace URI as value. The BiConsumer takes the URI first and the prefix second.
 */
package j.a.c.g.util.signature;

import java.util.function.BiConsumer;

import org.apache.poi.poifs.crypt.dsig.SignaturePart;

public final class XPathNamespaceAdder implements BiConsumer<String, String> {

    public final SignaturePart.XPathNSContext namespaceContext;

    public XPathNamespaceAdder(final SignaturePart.XPathNSContext context) {
        super();
        this.namespaceContext = context;
    }

    @Override
    public final void accept(final String namespaceURI, final String prefix) {
        // The context is fixed at construction, so all bindings go to the same nsMap.
        this.namespaceContext.nsMap.put(prefix, namespaceURI);
    }
}
