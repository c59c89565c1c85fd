/*
 * An EditText that swallows Enter key-down events, returning true before the superclass sees them,
 * so that key cannot insert a line break.
 */
package net.ralvivik.riffstudio.shared.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class NoLineBreakEditText extends AppCompatEditText {
    public NoLineBreakEditText(Context context, AttributeSet set) {
        super(context, set, 0);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
