/*
 * XmlBeans object whose string value can be read, set or assigned as text.
 */
package app.ooxml.relations;

import org.apache.xmlbeans.XmlObject;

public interface ValueHolder extends XmlObject {

	String getValue();

	void setValue(String x);

	void assignText(String x);
}
