package transaction;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import app.setlist2.Song;

import audio.ContentResolverHolder;

import io.realm.Realm;

/**
 * Checks every song's file after a restore: results[0] counts the songs and results[1] those whose
 * file cannot be opened. Unless onlyCheck is set, each song's flag is set to match.
 */
public final class CountingTransaction implements Realm.Transaction {

    public final int[] results;
    public final boolean onlyCheck;
    public final ContentResolverHolder params;

    public CountingTransaction(int[] results, boolean onlyCheck, ContentResolverHolder params) {
        this.results = results;
        this.onlyCheck = onlyCheck;
        this.params = params;
    }

    @Override
    public void execute(Realm realm) {
        for (Song song : realm.where(Song.class).findAll()) {
            results[0]++;
            final boolean missing = !canOpen(song.getUri());
            if (missing) {
                results[1]++;
            }
            if (!onlyCheck) {
                song.setFlagged(missing);
            }
        }
    }

    private boolean canOpen(String uri) {
        try (AssetFileDescriptor fd = params.resolver.openAssetFileDescriptor(Uri.parse(uri), "r")) {
            return fd != null;
        } catch (Exception e) {
            return false;
        }
    }
}
