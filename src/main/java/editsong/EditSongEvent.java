package editsong;

/** The song editor closes: 0 after saving the edits, 1 without saving. */
public final class EditSongEvent {

  public final int result;

  public EditSongEvent(final int result) {
    this.result = result;
  }
}
