/*
 * Finishes an asynchronous Realm transaction. A failure is reported under a label chosen by kind.
 * After either failure or success, the optional completion runs.
 */
package app.setlist2;

import io.realm.Realm;

import logging.Logger;

import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

public final class ErrorCallback implements Realm.Transaction.OnSuccess, Realm.Transaction.OnError {

    public final Runnable completion;
    public final int kind;

    public ErrorCallback(Runnable completion, int kind) {
        this.kind = kind;
        this.completion = completion;
    }

    @Override
    public void onError(Throwable e) {
        // Only kind 1 gets the migration label. Every other value, including the 2 that
        // SetlistRealm.insertSetlist passes, is reported as setlistAddSong.
        switch (this.kind) {
            case 1:
                Logger.report(ReportedException.withCause(e, "migrateToSongHashColumns"));
                break;
            default:
                Logger.report(ReportedException.withCause(e, "setlistAddSong"));
                break;
        }
        // The same null-checked completion runs from onError and onSuccess(), so it fires whichever
        // way the write ends.
        if (this.completion != null) {
            this.completion.run();
        }
    }

    @Override
    public void onSuccess() {
        if (this.completion != null) {
            this.completion.run();
        }
    }
}
