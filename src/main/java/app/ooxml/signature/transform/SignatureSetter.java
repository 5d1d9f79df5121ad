package app.ooxml.signature.transform;

import j.a.d.a2;

public interface SignatureSetter extends a2 {

	/**
	 * Same signature as SignatureValueSetter's, so one method can implement both.
	 */
	void setSignatureValue(String x);
}
