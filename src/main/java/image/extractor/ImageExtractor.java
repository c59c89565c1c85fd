/*
 * Adapts a PlayerBaseBinding, chosen once in the constructor for PNG or BMP, to the MediaExtractor
 * interface. Seek, read, init and sniff go straight to that binding. Release does nothing, the
 * underlying implementation is this object itself, and sniff failure details are always an empty
 * list. Each method switches on format, but its branches are identical, so format only matters
 * when the binding is built.
 */
package image.extractor;

import extraction.MediaExtractor;
import extraction.MediaInput;
import extraction.MediaOutput;
import extraction.PlayerBaseBinding;
import extraction.ReadPosition;

import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.datasource.UdpDataSource;

import collect.ArrayFixedList;
import collect.FixedList;
import collect.FixedListIterator;

import java.io.EOFException;
import java.util.List;

public final class ImageExtractor implements MediaExtractor {
    public final PlayerBaseBinding extractor;
    // 1: PNG, otherwise BMP
    public final int format;

    /**
     * Only format 1 selects the PNG binding. Any other value, including 0 and negative numbers,
     * falls to BMP. The binding cannot be replaced afterwards.
     */
    public ImageExtractor(int format) {
        this.format = format;
        switch (format) {
            case 1:
                this.extractor = new PlayerBaseBinding("image/png", 35152, 2);
                return;
            default:
                this.extractor = new PlayerBaseBinding("image/bmp", 16973, 2);
                return;
        }
    }

    private final void doNothing() {}

    private final void ignore() {}

    @Override // extraction.MediaExtractor
    public final MediaExtractor getUnderlyingImplementation() {
        // Both branches return this, so the result does not depend on format.
        switch (this.format) {
            case 0:
                return this;
            default:
                return this;
        }
    }

    @Override // extraction.MediaExtractor
    public final void release() {
        // Both branches return at once; no call reaches the binding.
        switch (this.format) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // extraction.MediaExtractor
    public final void seek(long position, long timeUs) {
        switch (this.format) {
            case 0:
                this.extractor.seek(position, timeUs);
                return;
            default:
                this.extractor.seek(position, timeUs);
                return;
        }
    }

    @Override // extraction.MediaExtractor
    public final int read(MediaInput input, ReadPosition readPosition) throws AssetDataSource.AssetDataSourceException,
            ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException,
            HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException,
            UdpDataSource.UdpDataSourceException, EOFException {
        // The binding does the read and its result code is returned unchanged. Data source
        // failures and end of input propagate to the caller as declared.
        switch (this.format) {
            case 0:
                return this.extractor.read(input, readPosition);
            default:
                return this.extractor.read(input, readPosition);
        }
    }

    @Override // extraction.MediaExtractor
    public final List getSniffFailureDetails() {
        switch (this.format) {
            case 0:
                // Sniff details are never reported; either branch returns the shared empty list.
                FixedListIterator emptyIterator = FixedList.EMPTY_ITERATOR;
                return ArrayFixedList.EMPTY;
            default:
                FixedListIterator emptyIterator2 = FixedList.EMPTY_ITERATOR;
                return ArrayFixedList.EMPTY;
        }
    }

    @Override // extraction.MediaExtractor
    public final void init(MediaOutput output) {
        switch (this.format) {
            case 0:
                // The output is handed straight to the binding; this class keeps no state of its
                // own.
                this.extractor.init(output);
                return;
            default:
                this.extractor.init(output);
                return;
        }
    }

    @Override // extraction.MediaExtractor
    public final boolean sniff(MediaInput input) {
        switch (this.format) {
            case 0:
                // The answer comes wholly from the binding chosen in the constructor.
                return this.extractor.sniff(input);
            default:
                return this.extractor.sniff(input);
        }
    }
}
