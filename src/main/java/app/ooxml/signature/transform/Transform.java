package app.ooxml.signature.transform;

import j.a.d.a2;

/**
 * Declares no members; TransformHolder.getTransform returns this type.
 */
public interface Transform extends a2 { }
