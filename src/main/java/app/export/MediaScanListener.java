/*
 * Logs the path and content URI once the media scanner has finished scanning an exported file.
 */
package app.export;

import android.media.MediaScannerConnection;
import android.net.Uri;

import logging.Logger;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Logger.debug("Exported file '" + path + "' was scanned successfully: " + uri);
    }
}
