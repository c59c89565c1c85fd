package rollouts;

import app.infra.BackgroundInitializer;

import java.util.concurrent.Callable;

/**
 * Background start-up work. Kind 4 prepares the app's disk cache directory (getCacheDir creates it
 * when missing) off the main thread and returns it.
 */
public final class InitTask implements Callable {

  public final int kind;
  public final Object owner;

  public InitTask(final int kind, final Object owner) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public Object call() {
    return ((BackgroundInitializer) owner).context.getCacheDir();
  }
}
