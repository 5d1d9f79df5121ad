/*
 * Merges a source DocumentNode into a destination by calling merge with 0, src.length, src and the
 * shared DocumentNode.MERGE_STRATEGY.
 */
package j.a.c.f.zip;

import runtime.data.tree.DocumentNode;

import java.util.Objects;
import java.util.function.BiConsumer;

public final class ContentMerger implements BiConsumer<DocumentNode, DocumentNode> {

    public static final ContentMerger INSTANCE = new ContentMerger();

    public ContentMerger() { super(); }

    @Override
    public final void accept(final DocumentNode dst, final DocumentNode src) {
        // A null dst fails in requireNonNull before src is read, and a null src still throws
        // NullPointerException when src.length is evaluated.
        Objects.requireNonNull(dst).merge(0, src.length, src, DocumentNode.MERGE_STRATEGY);
    }
}
