/*
 * Adds one mutable item field to the resource wrapper for subclasses to keep a value in.
 */
package app.infra;

import android.content.res.Resources;

public abstract class CachingResourceWrapper extends ResourceWrapper {
  public Object item;

  public CachingResourceWrapper(final Resources resources) {
    super(resources);
  }
}
