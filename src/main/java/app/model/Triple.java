/*
 * Groups three strings, a code, a label and a description, given together at construction.
 */
package app.model;

public class Triple {
    public String code;
    public String label;
    public String description;

    public Triple(String code, String label, String description) {
        this.code = code;
        this.label = label;
        this.description = description;
    }
}
