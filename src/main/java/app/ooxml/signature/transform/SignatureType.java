package app.ooxml.signature.transform;

import j.a.d.a2;
import j.a.d.d0;
import j.a.d.s2.c.f1;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;

public interface SignatureType extends a2 {

	f1<SignatureType> Factory = new f1<>(TypeSystemHolder.typeSystem, "signature5269doctype");

	/**
	 * Initialized from Factory, so it must follow Factory's declaration here.
	 */
	d0 type = SignatureType.Factory.a;
}
