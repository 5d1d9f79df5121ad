/*
 * Reads an int from a name with a regex whose first capture group holds the number. Names that do
 * not fully match give 0.
 */
package j.a.c.f.zip;

import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PatternIntParser implements ToIntFunction<String> {

    public final Pattern pattern;

    public PatternIntParser(final Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final int applyAsInt(final String name) {
        final Matcher m = this.pattern.matcher(name);
        // matches() needs the whole name to match, so pattern item(\d+)\.xml on "item12.xml" gives
        // 12. Non-numeric or overflowing digits throw NumberFormatException.
        if (m.matches()) return Integer.parseInt(m.group(1));
        return 0;
    }
}
