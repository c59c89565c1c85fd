package search;

import androidx.paging.DataSource;

import audio.ContentResolverHolder;
import audio.SongLoader;
import audio.SongPagingSource;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

/**
 * The picker's song source for one search query: each create() makes a paging source over a new
 * media store query, so an invalidated list pages from a fresh cursor. The picker shows one search
 * at a time, so the loader of the results before is closed then.
 */
public final class QueryFilterer extends DataSource.Factory {

  public final String query;
  public final int kind;
  /** The loader of the newest results. */
  public static SongLoader current;

  public QueryFilterer(final String query, final int kind) {
    this.query = query;
    this.kind = kind;
  }

  @Override
  public DataSource create() {
    return new SongPagingSource(replaceCurrent(new SongLoader(new ContentResolverHolder(RiffStudioApplication.instance, kind), query)));
  }

  public static synchronized SongLoader replaceCurrent(final SongLoader next) {
    if (current != null) {
      current.close();
    }
    current = next;
    return next;
  }
}
