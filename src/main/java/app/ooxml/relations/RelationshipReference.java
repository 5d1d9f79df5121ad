/*
 * Binds an XmlBeans document type from TypeSystemHolder's type system to a factory; Factory must
 * come before type, because type's initializer calls Factory.getType().
 */
package app.ooxml.relations;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;

public interface RelationshipReference extends XmlObject {

	DocumentFactory<RelationshipReference> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "relationshipreference8903doctype");

	SchemaType type = RelationshipReference.Factory.getType();
}
