/*
 * Observable base for data-binding models that need the given Resources.
 */
package app.infra;

import android.content.res.Resources;

import androidx.databinding.BaseObservable;

public abstract class ResourceWrapper extends BaseObservable {
  public final Resources resources;

  public ResourceWrapper(final Resources resources) {
    this.resources = resources;
  }
}
