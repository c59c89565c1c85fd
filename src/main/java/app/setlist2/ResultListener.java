/*
 * Single-method callback that hands over one result as a plain Object.
 */
package app.setlist2;

public interface ResultListener {
    void onResult(Object obj);
}
