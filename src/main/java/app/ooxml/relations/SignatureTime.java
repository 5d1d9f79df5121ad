/*
 * Binds an XmlBeans document type to a factory and exposes its child through getValueHolder;
 * Factory must be declared before type, which reads it.
 */
package app.ooxml.relations;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;

public interface SignatureTime extends XmlObject {

	DocumentFactory<SignatureTime> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "signaturetime9c91doctype");

	SchemaType type = SignatureTime.Factory.getType();

	ValueHolder getValueHolder();
}
