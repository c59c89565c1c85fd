// Stand-in for androidx.databinding:databinding-adapters (not served): TextViewBindingAdapter.
package androidx.databinding.adapters;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

/** The android:text adapters: set a text only when it changed; report typed text back. */
public class TextViewBindingAdapter {
  public static void setText(TextView view, CharSequence text) {
    final CharSequence oldText = view.getText();
    if (text == oldText || (text == null && oldText.length() == 0)) {
      return;
    }
    if (text instanceof Spanned) {
      if (text.equals(oldText)) {
        return;
      }
    } else if (!haveContentsChanged(text, oldText)) {
      return;
    }
    view.setText(text);
  }

  /** Tells textAttrChanged after each change of the text (the other callbacks are not used here). */
  public static void setTextWatcher(TextView view, BeforeTextChanged before, OnTextChanged on, AfterTextChanged after,
      final InverseBindingListener textAttrChanged) {
    final TextWatcher newValue;
    if (before == null && after == null && on == null && textAttrChanged == null) {
      newValue = null;
    } else {
      newValue = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          if (textAttrChanged != null) {
            textAttrChanged.onChange();
          }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
      };
    }
    // The library removes the watcher set by an earlier call first; this stub leaves it attached,
    // so each call adds another.
    if (newValue != null) {
      view.addTextChangedListener(newValue);
    }
  }

  private static boolean haveContentsChanged(CharSequence str1, CharSequence str2) {
    if ((str1 == null) != (str2 == null)) {
      return true;
    } else if (str1 == null) {
      return false;
    }
    final int length = str1.length();
    if (length != str2.length()) {
      return true;
    }
    for (int i = 0; i < length; i++) {
      if (str1.charAt(i) != str2.charAt(i)) {
        return true;
      }
    }
    return false;
  }

  public interface AfterTextChanged {
    void afterTextChanged(Editable s);
  }

  public interface BeforeTextChanged {
    void beforeTextChanged(CharSequence s, int start, int count, int after);
  }

  public interface OnTextChanged {
    void onTextChanged(CharSequence s, int start, int before, int count);
  }
}
