/*
 * Declares the XmlBeans document type whose root element holds a CTXML body, created or parsed
 * through Factory from TypeSystemHolder.typeSystem. The root content is read with getXml, put in
 * place with setXml, or appended as a new element with addNewXml. The other members restate
 * signatures inherited from XmlObject. Factory must be initialized before type, which reads from
 * it.
 */
package org.apache.poi.schemas.vmldrawing;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.QNameSet;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.XmlDocumentProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.w3c.dom.Node;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

public interface XmlDocument extends XmlObject {

	/**
	 * This handle names a document type, which is separate from the element type handle that
	 * CTXML.Factory uses.
	 */
	DocumentFactory<XmlDocument> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "xml2eb5doctype");

	/**
	 * Resolved when the interface initializes, from the Factory declared just above.
	 */
	SchemaType type = XmlDocument.Factory.getType();

	/**
	 * Creates the root CTXML element in the document and returns it for filling in, so no separate
	 * CTXML object has to be built first.
	 */
	CTXML addNewXml();

	XmlObject changeType(SchemaType newType);

	@Override
	int compareTo(Object obj);

	int compareValue(XmlObject obj);

	@Override
	XmlObject copy();

	XmlObject copy(XmlOptions options);

	@Override
	XmlDocumentProperties documentProperties();

	@Override
	void dump();

	XmlObject[] execQuery(String query);

	XmlObject[] execQuery(String queryExpr, XmlOptions options);

	@Override
	Node getDomNode();

	/**
	 * Reads the root element's content as a CTXML, the same type that addNewXml and setXml work
	 * with.
	 */
	CTXML getXml();

	@Override
	boolean isImmutable();

	@Override
	boolean isNil();

	@Override
	Object monitor();

	@Override
	XmlCursor newCursor();

	@Override
	Node newDomNode();

	@Override
	Node newDomNode(XmlOptions options);

	InputStream newInputStream();

	@Override
	InputStream newInputStream(XmlOptions options);

	Reader newReader();

	@Override
	Reader newReader(XmlOptions options);

	@Override
	XMLStreamReader newXMLStreamReader();

	@Override
	XMLStreamReader newXMLStreamReader(XmlOptions options);

	void save(File file) throws IOException;

	@Override
	void save(File file, XmlOptions options) throws IOException;

	void save(OutputStream os) throws IOException;

	@Override
	void save(OutputStream os, XmlOptions options) throws IOException;

	void save(Writer w) throws IOException;

	@Override
	void save(Writer w, XmlOptions options) throws IOException;

	void save(ContentHandler ch, LexicalHandler lh) throws SAXException;

	@Override
	void save(ContentHandler ch, LexicalHandler lh, XmlOptions options) throws SAXException;

	@Override
	SchemaType schemaType();

	XmlObject selectAttribute(String uri, String name);

	XmlObject selectAttribute(QName name);

	XmlObject[] selectAttributes(QNameSet query);

	@Override
	XmlObject[] selectChildren(QNameSet query);

	XmlObject[] selectChildren(String uri, String name);

	@Override
	XmlObject[] selectPath(String path);

	@Override
	XmlObject[] selectChildren(QName name);

	XmlObject[] selectPath(String path, XmlOptions options);

	/**
	 * Replaces this object's contents with srcObj's and returns the object to use from then on.
	 */
	@Override
	XmlObject set(XmlObject srcObj);

	void setNil();

	/**
	 * Puts the given CTXML in place as the root content, which getXml then reads back.
	 */
	void setXml(CTXML xml);

	XmlObject substitute(QName name, SchemaType type);

	@Override
	boolean validate();

	/**
	 * Validation errors can be gathered only through an error listener set in the options.
	 */
	boolean validate(XmlOptions options);

	@Override
	boolean valueEquals(XmlObject obj);

	@Override
	int valueHashCode();

	String xmlText();

	@Override
	String xmlText(XmlOptions options);
}
