/*
 * XmlBeans object whose signature value is written as a string.
 */
package app.ooxml.signature.transform;

import org.apache.xmlbeans.XmlObject;

public interface SignatureSetter extends XmlObject {

	void setSignatureValue(String x);
}
