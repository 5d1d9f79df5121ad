/*
 * XmlBeans object whose algorithm string and BigInteger version can be set.
 */
package app.ooxml.signature.transform;

import org.apache.xmlbeans.XmlObject;

import java.math.BigInteger;

public interface TransformParameters extends XmlObject {
	void setAlgorithm(String x);

	void setVersion(BigInteger x);
}
