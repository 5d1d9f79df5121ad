package app.ooxml.signature.transform;

import j.a.d.a2;

import java.math.BigInteger;

public interface TransformParameters extends a2 {
	void setAlgorithm(String x);

	/**
	 * BigInteger takes versions of any size, with no long overflow.
	 */
	void setVersion(BigInteger x);
}
