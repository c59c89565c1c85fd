/*
 * Single-method callback that receives one String value.
 */
package app.setlist2;

public interface StringListener {
    void onValue(String str);
}
