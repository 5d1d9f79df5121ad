/*
 * XmlBeans type that declares no members beyond those inherited from XmlObject.
 */
package app.ooxml.signature.transform;

import org.apache.xmlbeans.XmlObject;

public interface Transform extends XmlObject { }
