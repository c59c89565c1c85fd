package app.measurement;

/**
 * The component's module: it holds the application that the application-wide bindings are built
 * from.
 */
public final class AppModule {

  public final int kind;
  public final Object application;

  public AppModule(final int kind, final Object application) {
    this.kind = kind;
    this.application = application;
  }
}
