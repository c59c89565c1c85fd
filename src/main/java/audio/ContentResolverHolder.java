/*
 * Holds the content resolver obtained from a context; both switch branches fetch the same
 * resolver, so kind does not change the result.
 */
package audio;

import android.content.ContentResolver;
import android.content.Context;

public final class ContentResolverHolder {
    public final ContentResolver resolver;

    public ContentResolverHolder(Context context, int kind) {
        switch (kind) {
            case 1:
                resolver = context.getContentResolver();
                return;
            default:
                resolver = context.getContentResolver();
                return;
        }
    }
}
