package app.ooxml.relations;

import j.a.d.a2;

/**
 * Both setValue and assignText take a String; implementers must provide each.
 */
public interface ValueHolder extends a2 {

	String getValue();

	void setValue(String x);

	void assignText(String x);
}
