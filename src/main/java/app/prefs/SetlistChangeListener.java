package app.prefs;

/** A page whose action mode menu depends on the stored setlists. */
public interface SetlistChangeListener {
  void refreshActionMode();
}
