/*
 * Pairs a fixed kind code with two mutable integers, which are set by the constructor or
 * overwritten with a RecyclerView item view's position by captureBounds.
 */
package analytics;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import java.util.Locale;

public final class RangeInfo {
    public final int kind;
    public int startIndex, length;

    /**
     * startIndex and length stay 0 until set directly or by captureBounds.
     */
    public RangeInfo(int kind) {
        this.kind = kind;
    }

    public RangeInfo(int startIndex, int length, int kind) {
        this.kind = kind;
        this.startIndex = startIndex;
        this.length = length;
    }

    // Stores the item view's left and top offsets.
    public void captureBounds(RecyclerView.ViewHolder vh) {
        View it = vh.itemView;
        // After this call the fields hold pixel coordinates relative to the parent, not an index
        // and a length.
        startIndex = it.getLeft();
        length = it.getTop();
        it.getRight();
        it.getBottom();
    }

    @Override
    public String toString() {
        // Only kind 4 prints both fields; every other kind gets Object's default class-and-hash
        // string.
        switch (this.kind) {
            case 4:
                Locale locale = Locale.ENGLISH;
                return "startIndex: " + startIndex + ", length: " + length;
            default:
                return super.toString();
        }
    }
}
