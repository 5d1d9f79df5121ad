package app.ooxml.signature.transform;

import j.a.d.a2;

public interface SignatureValueSetter extends a2 {
	/**
	 * Matches SignatureSetter.setSignatureValue; a class implementing both needs one method.
	 */
	void setSignatureValue(String x);
}
