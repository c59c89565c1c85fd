/*
 * Pairs a loaded item with its position in the full list.
 */
package audio;

public final class IndexedItem<T> {
    public final int index;
    public final Object item;

    public IndexedItem(int id, Object item) {
        this.index = id;
        this.item = item;
    }
}
