/*
 * Serves songs to the paging library, keyed by each item's absolute position in the cursor. Every
 * loaded song is wrapped in an IndexedItem, and getKeyInternal returns that position, so the key
 * of a boundary item tells the next load where to start. load dispatches on the load type: an
 * initial load at the requested key or 0, a load before a key, or a load after it. Each delegates
 * row reading to the shared SongLoader.
 */
package audio;

import android.database.Cursor;

import androidx.paging.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuationImpl;

import logging.Logger;

/**
 * A {@link DataSource} that paginates a {@link Cursor} of {@link Song} information, including
 * information about the
 * offsets of the current subset of data.
 */
public final class SongPagingSource extends DataSource {
    public final SongLoader loader;

    /**
     * Uses item-keyed loading, where each key is derived from a loaded item.
     */
    public SongPagingSource(SongLoader loader) {
        super(DataSource.KeyType.ITEM_KEYED);
        this.loader = loader;
    }

    /** Index of the last item, or null when there is none. */
    public static Integer lastItemIndex(List items) {
        Object last = items.isEmpty() ? null : items.get(items.size() - 1);
        return last != null ? Integer.valueOf(((IndexedItem) last).index) : null;
    }

    /** Index of the first item, or null when there is none. */
    public static Integer firstItemIndex(List items) {
        Object first = CollectionsKt.firstOrNull(items);
        return first != null ? Integer.valueOf(((IndexedItem) first).index) : null;
    }

    /** Pairs each item with its position, counting up from the given index. */
    public static ArrayList indexItems(int index, List items) {
        // Example: index 10 with three items gives positions 10, 11 and 12.
        ArrayList indexed = new ArrayList<>(items.size());
        for (Object item : items) {
            indexed.add(new IndexedItem(index, item));
            index++;
        }
        return indexed;
    }

    @Override
    public final Object getKeyInternal$paging_common(Object indexedItem) {
        return ((IndexedItem) indexedItem).index;
    }

    @Override
    public final Object load$paging_common(DataSource.Params params, Continuation callback) {
        CancellableContinuationImpl future;
        ArrayList data;
        int requestedLoadSize, position;
        Object key = params.getKey();
        // Each branch resumes the continuation before returning, so getResult at the end yields
        // the result directly instead of suspending.
        switch (params.getType$paging_common().ordinal()) {
            case 0:
                future = new CancellableContinuationImpl(IntrinsicsKt.intercepted(callback), 1);
                future.initCancellability();
                int loadSize = params.getInitialLoadSize();
                Logger.debug(
                        "loadInitial - params.requestedInitialKey=%s, params.requestedLoadSize=%s, params.placeholdersEnabled=%s",
                        key, loadSize, params.getPlaceholdersEnabled());
                // Without a requested key, the initial page starts at row 0.
                position = 0;
                if (key != null) {
                    position = (int) key;
                }
                loader.initQuery();
                // Fills loader.count the same way loadSongs does, so the total is known before the
                // page is read.
                if (loader.count == -1) {
                    Cursor cursor = loader.cursor;
                    loader.count = (cursor != null && loader.columns != null)
                            ? cursor.getCount()
                            : 0;
                }
                int totalCount = loader.count;
                data = indexItems(position, loader.loadSongs(position, loadSize));
                // Placeholders before equal the start position, and placeholders after equal what
                // remains. With 100 rows, start 20 and 30 songs loaded, that is 20 before and 50
                // after.
                future.resumeWith(new DataSource.BaseResult(data, firstItemIndex(data), lastItemIndex(data), position,
                        totalCount - data.size() - position));
                break;
            case 1:
                requestedLoadSize = params.getPageSize();
                Intrinsics.checkNotNull(key);
                future = new CancellableContinuationImpl(IntrinsicsKt.intercepted(callback), 1);
                future.initCancellability();
                Logger.debug(
                        "loadBefore - params.key=%s, params.requestedLoadSize=%s",
                        key, requestedLoadSize);
                Integer keyIndex = (Integer) key;
                // No rows precede index 0, so an empty page ends loading in this direction.
                if (keyIndex.intValue() <= 0) {
                    List empty = Collections.emptyList();
                    // Integer.MIN_VALUE for both counts leaves them unspecified for incremental
                    // loads.
                    future.resumeWith(new DataSource.BaseResult(empty, firstItemIndex(empty), lastItemIndex(empty),
                            Integer.MIN_VALUE, Integer.MIN_VALUE));
                } else {
                    // Example: key 5 with page size 20 gives start 0 and loads 5 songs, rows 0 to
                    // 4, stopping just before the key.
                    int start = Math.max(0, keyIndex.intValue() - requestedLoadSize);
                    data = indexItems(start,
                            loader.loadSongs(start, Math.min(requestedLoadSize, keyIndex.intValue() - start)));
                    future.resumeWith(new DataSource.BaseResult(data, firstItemIndex(data), lastItemIndex(data),
                            Integer.MIN_VALUE, Integer.MIN_VALUE));
                }
                break;
            case 2:
                requestedLoadSize = params.getPageSize();
                Intrinsics.checkNotNull(key);
                future = new CancellableContinuationImpl(IntrinsicsKt.intercepted(callback), 1);
                future.initCancellability();
                Logger.debug(
                        "loadAfter - params.key=%s, params.requestedLoadSize=%s",
                        key, requestedLoadSize);
                // The key is the last loaded index, so the next page begins one row after it.
                int nextIndex = ((Integer) key).intValue() + 1;
                data = indexItems(nextIndex, loader.loadSongs(nextIndex, requestedLoadSize));
                future.resumeWith(new DataSource.BaseResult(data, firstItemIndex(data), lastItemIndex(data),
                        Integer.MIN_VALUE, Integer.MIN_VALUE));
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return future.getResult();
    }
}
