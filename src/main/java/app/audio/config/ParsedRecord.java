/*
 * Immutable record of nine public final fields, each set once in the constructor: string
 * identifiers and display text, an int position and a style kind. The constructor takes a
 * ThemeStyle but stores it as a StyleProvider, so readers only see the wider type.
 */
package app.audio.config;

import style.StyleProvider;
import style.ThemeStyle;

public final class ParsedRecord {
    public final String id;
    public final String name;
    public final String url;
    public final String title;
    public final StyleProvider kind;
    public final String label;
    public final String artist;
    public final String album;
    public final int position;

    public ParsedRecord(String id, String name, String url, String title, ThemeStyle kind,
                        String label, String artist, String album, int position) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.title = title;
        this.kind = kind;
        this.label = label;
        this.artist = artist;
        this.album = album;
        this.position = position;
    }
}
