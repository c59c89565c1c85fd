package importing;

import app.di.provider.ServicesModule;

/**
 * Checks a newly added song's embedded album art (MediaTask kind 1) with the program's component,
 * which makes the art reader.
 */
public final class MediaImportHelper {

  public final ServicesModule services;

  public MediaImportHelper(final ServicesModule services) {
    this.services = services;
  }
}
