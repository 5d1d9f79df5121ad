/*
 * Declares each namespace on one DOM element as an xmlns:prefix attribute, with the arguments
 * taken as (url, prefix).
 */
package j.a.c.g.util.signature;

import java.util.function.BiConsumer;

import org.apache.poi.poifs.crypt.dsig.SignatureMarshalDefaultListener;
import org.w3c.dom.Element;

public final class XmlnsAttributeSetter implements BiConsumer<String, String> {

    public final Element element;

    public XmlnsAttributeSetter(final Element element) {
        super();
        this.element = element;
    }

    @Override
    public final void accept(final String url, final String prefix) {
        Element element = this.element;
        // DOM requires the reserved xmlns namespace URI for names with the xmlns prefix and raises
        // NAMESPACE_ERR otherwise. For example, ("urn:x", "ds") sets xmlns:ds="urn:x".
        element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, url);
    }
}
