/*
 * Copies namespace declarations into a map keyed by prefix with the URL as value. A later call
 * with the same prefix replaces the earlier URL.
 */
package j.a.c.g.util.signature;

import java.util.Map;
import java.util.function.BiConsumer;

import org.apache.poi.poifs.crypt.dsig.SignatureInfo;

public final class NamespaceMapPutter implements BiConsumer<String, String> {

    public final Map namespaceMap;

    public NamespaceMapPutter(final Map namespaceMap) {
        super();
        this.namespaceMap = namespaceMap;
    }

    @Override
    public final void accept(final String url, final String prefix) {
        // The arguments arrive as (url, prefix), but the map key is the prefix.
        String str = (String) this.namespaceMap.put(prefix, url);
    }
}
