package search;

import androidx.paging.DataSource;

import audio.ContentResolverHolder;
import audio.SongLoader;
import audio.SongPagingSource;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

/**
 * The picker's song source for one search query: each create() makes a paging source over a new
 * media store query, so an invalidated list pages from a fresh cursor.
 */
public final class QueryFilterer extends DataSource.Factory {

  public final String query;
  public final int kind;

  public QueryFilterer(final String query, final int kind) {
    this.query = query;
    this.kind = kind;
  }

  @Override
  public DataSource create() {
    return new SongPagingSource(new SongLoader(new ContentResolverHolder(RiffStudioApplication.instance, kind), query));
  }
}
