/*
 * Binds an XmlBeans document type to a factory; type is resolved from Factory while the interface
 * initializes, so the two declarations must keep this order.
 */
package app.ooxml.signature.transform;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;

public interface SignatureType extends XmlObject {

	DocumentFactory<SignatureType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "signature5269doctype");

	SchemaType type = SignatureType.Factory.getType();
}
