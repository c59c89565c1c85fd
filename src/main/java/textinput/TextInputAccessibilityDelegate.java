/*
 * Fills in the accessibility node and events for a TextInputLayout. When the node is initialized,
 * it reads the field's text, hint, error, placeholder and counter settings and links the node to
 * the visible prefix or to the start icon. It then picks the spoken text, sets the hint,
 * max-length and error information, and passes the node on to the object obtained from x.b().
 * Events are forwarded the same way after the base handling.
 */
package textinput;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import widget.PrefixTextView;

import P.b_2;

import Q.h_2;

import accessibility.AccessibilityHelper;

public final class TextInputAccessibilityDelegate extends b_2 {
    public final TextInputLayout textInputLayout;

    public TextInputAccessibilityDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public final void d(View view, h_2 accessibilityNodeInfoCompat) {
        View.AccessibilityDelegate accessibilityDelegate = this.a;
        AccessibilityNodeInfo accessibilityNodeInfo = accessibilityNodeInfoCompat.a;
        accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        TextInputLayout textInputLayout = this.textInputLayout;
        EditText editText = textInputLayout.getEditText();
        CharSequence text = editText != null ? editText.getText() : null;
        CharSequence hint = textInputLayout.getHint();
        CharSequence error = textInputLayout.getError();
        CharSequence placeholderText = textInputLayout.getPlaceholderText();
        int counterMaxLength = textInputLayout.getCounterMaxLength();
        CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
        boolean isEmpty = TextUtils.isEmpty(text);
        boolean hasText = !isEmpty;
        boolean hasHint = !TextUtils.isEmpty(hint);
        boolean showPlaceholder = !textInputLayout.P0;
        boolean hasError = !TextUtils.isEmpty(error);
        boolean showError = hasError || !TextUtils.isEmpty(counterOverflowDescription);
        String hintText = hasHint ? hint.toString() : "";
        StartIconLayout startIconLayout = textInputLayout.w;
        PrefixTextView prefixTextView = startIconLayout.prefixTextView;
        if (prefixTextView.getVisibility() == 0) {
            accessibilityNodeInfo.setLabelFor(prefixTextView);
            if (Build.VERSION.SDK_INT >= 22) {
                AccessibilityHelper.setLabelFor(prefixTextView, accessibilityNodeInfo);
            }
        }
        else if (Build.VERSION.SDK_INT >= 22) {
            AccessibilityHelper.setLabelFor(startIconLayout.startIconView, accessibilityNodeInfo);
        }
        // Spoken text falls back in order: the typed text, then the hint, then the placeholder.
        // With no text, hint "Name", placeholder "First last" and P0 false, the result is "Name,
        // First last".
        if (hasText) {
            accessibilityNodeInfoCompat.k(text);
        }
        else if (!TextUtils.isEmpty(hintText)) {
            accessibilityNodeInfoCompat.k(hintText);
            if (showPlaceholder && placeholderText != null) {
                accessibilityNodeInfoCompat.k(hintText + ", " + placeholderText);
            }
        }
        else if (placeholderText != null) {
            accessibilityNodeInfoCompat.k(placeholderText);
        }

        if (!TextUtils.isEmpty(hintText)) {
            // From API 26 the hint goes to its own property; on earlier versions it is merged into
            // the text, so text "Ann" with hint "Name" becomes "Ann, Name".
            if (Build.VERSION.SDK_INT >= 26) {
                accessibilityNodeInfoCompat.j(hintText);
            }
            else {
                if (hasText) {
                    hintText = text + ", " + hintText;
                }

                accessibilityNodeInfoCompat.k(hintText);
            }
            if (Build.VERSION.SDK_INT >= 26) {
                // The node reports the hint as showing exactly when the field is empty.
                accessibilityNodeInfo.setShowingHintText(isEmpty);
            }
            else {
                accessibilityNodeInfoCompat.h(4, isEmpty);
            }
        }
        // Max length is reported only when the text is exactly at the counter limit: with a limit
        // of 10, 10 characters give 10 and 9 characters give -1.
        int length = (text == null || text.length() != counterMaxLength) ? -1 : counterMaxLength;

        accessibilityNodeInfo.setMaxTextLength(length);
        if (showError) {
            // When there is no error message, the counter overflow description is reported as the
            // error instead.
            if (!hasError) {
                error = counterOverflowDescription;
            }

            accessibilityNodeInfo.setError(error);
        }

        PrefixTextView prefixTextView2 = textInputLayout.E.y;
        // The node is also linked to the prefix view held in E.y, when one exists.
        if (prefixTextView2 != null) {
            accessibilityNodeInfo.setLabelFor(prefixTextView2);
        }
        textInputLayout.x.b().n(accessibilityNodeInfoCompat);
    }

    @Override
    public final void e(View view, AccessibilityEvent accessibilityEvent) {
        // The base handling runs first, and then the event goes to x.b().
        super.e(view, accessibilityEvent);
        textInputLayout.x.b().o(accessibilityEvent);
    }
}
