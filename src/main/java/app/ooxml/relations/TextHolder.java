package app.ooxml.relations;

import j.a.d.j2;

/**
 * Implementers must provide readText in addition to everything j2 declares.
 */
public interface TextHolder extends j2 {
	String readText();
}
