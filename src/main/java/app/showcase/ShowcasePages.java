package app.showcase;

/** The showcase's pages in the order of its tabs. */
public final class ShowcasePages {
  public static final ShowcasePage[] pages = ShowcasePage.values();

  private ShowcasePages() {
  }
}
