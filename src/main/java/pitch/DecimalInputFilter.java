/*
 * Keeps an edit only if the text it would produce still matches the pattern. Returning null
 * accepts the edit, and returning an empty string drops it.
 */
package pitch;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class DecimalInputFilter implements InputFilter {
    /**
     * Accepts up to two digits, optionally followed by a dot and up to two more digits, as well as
     * an empty string or a lone dot. For example, "12.3" passes and "123" fails.
     */
    public final Pattern pattern = Pattern.compile("[0-9]{0,2}+((\\.[0-9]{0,2})?)||(\\.)?");

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String inserted = source.subSequence(start, end).toString();
        // Rebuilds the full text as it would look after dest's range from dstart to dend is
        // replaced by the insertion.
        String result = dest.subSequence(0, dstart).toString() + inserted + ((Object) dest.subSequence(dend, dest.length()));
        if (this.pattern.matcher(result).matches()) {
            return null;
        }
        return "";
    }
}
