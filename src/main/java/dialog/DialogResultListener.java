/*
 * Gets each button click as a result code plus the dialog's id string.
 */
package dialog;

public interface DialogResultListener {
  void onResult(int resultCode, String tag);
}
