package app.ooxml.relations;

import j.a.d.a2;
import j.a.d.d0;
import j.a.d.s2.c.f1;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;

public interface SignatureTime extends a2 {

	f1<SignatureTime> Factory = new f1<>(TypeSystemHolder.typeSystem, "signaturetime9c91doctype");

	/**
	 * Initialized from Factory, so it must follow Factory's declaration here.
	 */
	d0 type = SignatureTime.Factory.a;

	ValueHolder getValueHolder();
}
