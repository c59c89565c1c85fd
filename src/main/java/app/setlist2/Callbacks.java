/*
 * Holds one shared static IndexedAction, constructed with 23, for use as a default callback.
 */
package app.setlist2;

import app.measurement.IndexedAction;

public abstract class Callbacks {

    public static final IndexedAction defaultCallback = new IndexedAction(23);
}
