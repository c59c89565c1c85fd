/*
 * Iterates either an object array or the children of a view group through one cursor, index, which
 * counts the elements already returned. hasNext, next and remove each switch on kind and cast
 * source to the matching type, so the kind given to the constructor must agree with the object
 * passed in. Only the view-group kind supports remove. It removes the child last returned and
 * steps the cursor back, so the next call returns the child that slid into its place.
 */
package app.reflect;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Kind 0 walks an Object[]; any other kind walks the children of a ViewGroup.
public final class ArrayViewIterator implements Iterator, KMappedMarker {
    /**
     * Cursor: the position that the next call to next reads; it starts at 0.
     */
    public int index;
    public final int kind;
    public final Object source;

    public ArrayViewIterator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
	public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.index < ((Object[])this.source).length;
            default:
            	return this.index < ((ViewGroup)this.source).getChildCount();
        }
    }

    @Override
	public final Object next() {
        switch (this.kind) {
            case 0:
                try {
                    return ((Object[])this.source)[this.index++];
                } catch (ArrayIndexOutOfBoundsException throwable) {
                    // The post-increment on the line above has already run, so this restores the
                    // cursor and a failed next leaves it where it was.
                    this.index = this.index - 1;
                    throw new NoSuchElementException(throwable.getMessage());
                }
            default:
                int position = this.index++;
                View child = ((ViewGroup)this.source).getChildAt(position);
                if (child != null) {
                    return child;
                } else {
                    // getChildAt gives null for a position past the last child; here the cursor
                    // stays advanced when this is thrown.
                    throw new IndexOutOfBoundsException();
                }
        }
    }

    @Override
	public final void remove() {
        switch (this.kind) {
            case 0:
                UnsupportedOperationException exception = new UnsupportedOperationException("Operation is not supported for read-only collection");
                throw exception;
            default:
                // Example: after next returned child 2, index is 3; this removes child 2 and sets
                // index to 2, where the former child 3 now sits.
                int position = this.index - 1;
                this.index = position;
                ((ViewGroup)this.source).removeViewAt(position);
        }
    }
    
}
