/*
 * Carries one int resource id, fixed when the holder is constructed.
 */
package app.ui.song;

public final class ResourceIdHolder {
    public final int resId;

    public ResourceIdHolder(int resId) {
        this.resId = resId;
    }
}
