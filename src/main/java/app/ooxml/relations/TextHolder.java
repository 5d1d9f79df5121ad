package app.ooxml.relations;

import org.apache.xmlbeans.XmlString;

/**
 * Implementers must provide readText in addition to everything XmlString declares.
 */
public interface TextHolder extends XmlString {
	String readText();
}
