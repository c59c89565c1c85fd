/*
 * Defines a preference row that always renders with the lame_preferences layout. Each of the four
 * constructors forwards to the matching Preference constructor and then sets that layout. Creation
 * from code, from XML, or with style attributes therefore gives the same row.
 */
package net.ralvivik.riffstudio.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import net.ralvivik.riffstudio.R;

public class LamePreference extends Preference {
    public LamePreference(Context context) {
        super(context);
        // The layout is set after super returns, so it replaces any layout resource the attributes
        // may have supplied.
        setLayoutResource(R.layout.lame_preferences);
    }

    public LamePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutResource(R.layout.lame_preferences);
    }

    public LamePreference(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setLayoutResource(R.layout.lame_preferences);
    }

    public LamePreference(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        setLayoutResource(R.layout.lame_preferences);
    }
}
