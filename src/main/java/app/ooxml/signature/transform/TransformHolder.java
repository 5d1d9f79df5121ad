/*
 * Binds an XmlBeans document type to a factory and reaches its Transform child through
 * getTransform; type can only be resolved after Factory is initialized.
 */
package app.ooxml.signature.transform;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;

public interface TransformHolder extends XmlObject {

	DocumentFactory<TransformHolder> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "transforme335doctype");

	SchemaType type = TransformHolder.Factory.getType();

	Transform getTransform();
}
