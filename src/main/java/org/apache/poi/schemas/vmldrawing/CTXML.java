package org.apache.poi.schemas.vmldrawing;

import j.a.d.a2;
import j.a.d.c2;
import j.a.d.d0;
import j.a.d.k;
import j.a.d.q0;
import j.a.d.s2.c.f1;
import j.a.d.u0;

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

public interface CTXML extends a2 {

	f1<CTXML> Factory = new f1<>(TypeSystemHolder.typeSystem, "ctxml2989type");

	/**
	 * Set from Factory while the interface initializes; moved above Factory, it would read Factory
	 * while still null and fail class initialization.
	 */
	d0 type = CTXML.Factory.a;

	a2 changeType(d0 newType);

	/**
	 * Takes Object, so the compiler accepts an argument of any type.
	 */
	@Override
	int compareTo(Object obj);

	int compareValue(a2 obj);

	@Override
	a2 copy();

	a2 copy(c2 options);

	@Override
	u0 documentProperties();

	@Override
	void dump();

	a2[] execQuery(String query);

	a2[] execQuery(String queryExpr, c2 options);

	@Override
	Node getDomNode();

	@Override
	boolean isImmutable();

	@Override
	boolean isNil();

	@Override
	Object monitor();

	@Override
	q0 newCursor();

	@Override
	Node newDomNode();

	@Override
	Node newDomNode(c2 options);

	InputStream newInputStream();

	@Override
	InputStream newInputStream(c2 options);

	Reader newReader();

	@Override
	Reader newReader(c2 options);

	@Override
	XMLStreamReader newXMLStreamReader();

	@Override
	XMLStreamReader newXMLStreamReader(c2 options);

	void save(File file) throws IOException;

	@Override
	void save(File file, c2 options) throws IOException;

	void save(OutputStream os) throws IOException;

	@Override
	void save(OutputStream os, c2 options) throws IOException;

	void save(Writer w) throws IOException;

	@Override
	void save(Writer w, c2 options) throws IOException;

	void save(ContentHandler ch, LexicalHandler lh) throws SAXException;

	@Override
	void save(ContentHandler ch, LexicalHandler lh, c2 options) throws SAXException;

	@Override
	d0 schemaType();

	a2 selectAttribute(String uri, String name);

	a2 selectAttribute(QName name);

	a2[] selectAttributes(k query);

	@Override
	a2[] selectChildren(k query);

	a2[] selectChildren(String uri, String name);

	@Override
	a2[] selectPath(String path);

	@Override
	a2[] selectChildren(QName name);

	a2[] selectPath(String path, c2 options);

	@Override
	a2 set(a2 srcObj);

	void setNil();

	a2 substitute(QName name, d0 type);

	@Override
	boolean validate();

	boolean validate(c2 options);

	@Override
	boolean valueEquals(a2 obj);

	@Override
	int valueHashCode();

	String xmlText();

	@Override
	String xmlText(c2 options);
}
