/*
 * Holds one mutable, serializable pair of strings, a key and a value.
 */
package app.camera.model;

import java.io.Serializable;

public  class StringPair implements Serializable {
    public String key;

    public String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
