/*
 * Presents an existing iterator as a sequence. Every iterator() call returns that same iterator,
 * so the elements can be walked only once.
 */
package sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IteratorSequence implements Sequence {
    public final Iterator source;

    public IteratorSequence(Iterator source) {
        this.source = source;
    }

    @Override // sequences.Sequence
    public final Iterator iterator() {
        return this.source;
    }
}
