/*
 * XmlBeans object that accepts a signature value as a plain string.
 */
package app.ooxml.signature.transform;

import org.apache.xmlbeans.XmlObject;

public interface SignatureValueSetter extends XmlObject {
	void setSignatureValue(String x);
}
