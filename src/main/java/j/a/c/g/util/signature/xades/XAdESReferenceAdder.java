/*
 * Turns each (xmlObjectId, value) pair into a new XmlElement whose reference is the id prefixed
 * with '#', and appends it to a shared references list.
 */
package j.a.c.g.util.signature.xades;

import deps.xml.bindings.signature.types.XmlElement;

import java.util.List;
import java.util.function.BiConsumer;

import org.apache.poi.poifs.crypt.dsig.facets.XAdESSignatureFacet;

public final class XAdESReferenceAdder implements BiConsumer<String, String> {

    public final List references;

    public XAdESReferenceAdder(final List references) {
        super();
        this.references = references;
    }

    @Override
    public final void accept(final String xmlObjectId, final String value) {
        final List references = this.references;
        final XmlElement element = XmlElement.FACTORY.newInstance();
        // For example, ("idOffice", "v") appends an element with reference "#idOffice" and value
        // "v". Elements are added in call order, and duplicates are not checked.
        element.setReference("#" + xmlObjectId);
        element.setValue(value);
        references.add(element);
    }
}
