/*
 * Mutable holder of a count starting at zero plus title and content strings.
 */
package app.arrange.data;

public class Summary {
    public int count = 0;
    public String title;
    public String content;
}
