package app.infra;

import android.content.res.Resources;

import base.BaseComponent;

public abstract class ResourceWrapper extends BaseComponent {
  /**
   * Set once in the constructor and never reassigned.
   */
  public final Resources resources;

  public ResourceWrapper(final Resources resources) {
    this.resources = resources;
  }
}
