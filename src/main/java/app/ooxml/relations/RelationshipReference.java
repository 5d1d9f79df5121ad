package app.ooxml.relations;

import j.a.d.a2;
import j.a.d.d0;
import j.a.d.s2.c.f1;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;

public interface RelationshipReference extends a2 {

	f1<RelationshipReference> Factory = new f1<>(TypeSystemHolder.typeSystem, "relationshipreference8903doctype");

	/**
	 * Keep below Factory: fields initialize in order, so earlier Factory is null.
	 */
	d0 type = RelationshipReference.Factory.a;
}
