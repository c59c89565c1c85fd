package app.measurement;

/**
 * A four-value holder (R8 merged several into this class): the export's ID3 tags (title, artist,
 * album, comment), or a backup write (setlist realm, helper, file name, file).
 */
public final class SnackbarManager {

  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;

  public SnackbarManager(final Object first, final Object second, final Object third, final Object fourth) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }
}
