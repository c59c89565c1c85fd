/*
 * Collects unrelated helpers in one class that implements many callback interfaces, with the mode
 * field read only by x(). Static helpers delete text around an input cursor and turn a track list
 * into a future that fails if any item lacks a source. Instance methods map subtitle MIME types to
 * parsers and track types, trim repeated stack frames, log profile-install results, compare local
 * and remote versions, and reach View internals through access classes or reflection. The View
 * helpers keep static flags shared by all instances, so a method or field that turns out to be
 * missing is not tried again.
 */
package app.measurement;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;

import async.Futures;
import collect.ItemIterator;
import collect.ItemList;
import config.ConfigSource;
import dvb.DvbParser;
import events.EventLogger;
import extract.OutputSink;
import extract.SeekMap;
import extract.TrackWriter;
import futures.ResultFuture;
import futures.SettableResult;
import holders.ValueHolder;
import listeners.ModeChangeListener;
import loading.VersionChoice;
import media.Format;
import media.TrackItem;
import menu.MenuCallback;
import menu.MenuModel;
import modules.VersionSelector;
import modules.VersionSource;
import paging.PageTransformer;
import profiles.InstallCallback;
import selection.SparseSelection;
import spans.AtomicSpan;
import ssa.SsaParser;
import subrip.SubripParser;
import subtitles.ParserFactory;
import subtitles.SubtitleParser;
import tasks.Task;
import tasks.TaskContinuation;
import traces.TraceTrimmer;
import ttml.TtmlParser;
import tx3g.Tx3gParser;
import views.AlphaAccess;
import views.MatrixAccess;

import com.google.android.gms.internal.measurement.v4_2;
import com.google.android.gms.internal.measurement.x4_2;
import com.google.android.gms.internal.measurement.y4_2;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;

public class CompatUtils
        implements ValueSupplier,
        InstallCallback,
        ConfigSource,
        OutputSink,
        PageTransformer,
        TraceTrimmer,
        com.google.gson.internal.k_2,
        io.realm.internal.n_2,
        ParserFactory,
        MenuCallback,
        VersionSelector,
        TaskContinuation,
        EventLogger {
    /**
     * Only x() reads this; every other method behaves the same whatever the mode.
     */
    public final int mode;

    public CompatUtils(int mode) {
        this.mode = mode;
    }


    /**
     * Deletes around a collapsed cursor only when an AtomicSpan lies in the computed range,
     * widening the range to cover each such span whole, and returns true only in that case. Counts
     * are in code points when inCodePoints is true and in chars otherwise. Null arguments,
     * negative counts, a missing selection or a ranged selection all return false with nothing
     * deleted.
     */
    public static boolean deleteSurroundingText(
            InputConnection inputConnection,
            Editable component,
            int beforeLength,
            int afterLength,
            boolean inCodePoints) {
        if (component == null || inputConnection == null) {
            return false;
        } else if (beforeLength < 0 || afterLength < 0) {
            return false;
        } else {
            int selectionStart = Selection.getSelectionStart(component);
            int selectionEnd = Selection.getSelectionEnd(component);
            if (selectionStart == -1 || selectionEnd == -1) {
                return false;
            } else if (selectionStart != selectionEnd) {
                return false;
            } else {
                if (inCodePoints) {
                    int start = selectionStart;
                    int before = Math.max(beforeLength, 0);
                    int length = component.length();
                    // Walk back over whole code points; an unpaired surrogate makes the range invalid.
                    findStart:
                    {
                        if (start >= 0 && length >= start && before >= 0) {
                            invalidStart:
                            while (true) {
                                // expectHigh is set after a low surrogate is read; the next char
                                // back must be its high half, and the pair then counts as one code
                                // point.
                                boolean expectHigh = false;
                                while (true) {
                                    if (before == 0) {
                                        break findStart;
                                    }
                                    // Running past the start clamps start to 0, deleting fewer
                                    // code points than asked, unless half a pair is still pending,
                                    // which makes the range invalid.
                                    if (--start < 0) {
                                        if (expectHigh) {
                                            break invalidStart;
                                        }
                                        start = 0;
                                        break findStart;
                                    }
                                    final char charAt = component.charAt(start);
                                    if (expectHigh) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidStart;
                                        }
                                        // Example: text "a" plus one surrogate pair, cursor at 3,
                                        // before 1: index 2 is a low surrogate so expectHigh is
                                        // set, index 1 is high so before drops to 0, and start
                                        // ends at 1, removing both halves.
                                        --before;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        --before;
                                        continue;
                                    }
                                    // A high surrogate reached without a pending low half is
                                    // unpaired or split by the cursor, so the range is invalid.
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidStart;
                                    }
                                    expectHigh = true;
                                }
                            }
                        }
                        // Reached only when the bounds check fails or an invalid surrogate breaks
                        // out of invalidStart; -1 marks the start as unusable.
                        start = -1;
                    }
                    int after = Math.max(afterLength, 0);
                    int end = component.length();
                    // Walk forward over whole code points in the same way.
                    findEnd:
                    {
                        if (selectionEnd >= 0 && end >= selectionEnd && after >= 0) {
                            invalidEnd:
                            while (true) {
                                boolean expectLow = false;
                                while (true) {
                                    if (after == 0) {
                                        // end holds the text length during the walk and is set to
                                        // the walked position only here.
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    // Reaching the end of the text leaves end at the text length,
                                    // clamping the deletion, unless a low half is still owed.
                                    if (selectionEnd >= end) {
                                        if (expectLow) {
                                            break invalidEnd;
                                        }
                                        break findEnd;
                                    }
                                    final char charAt2 = component.charAt(selectionEnd);
                                    if (expectLow) {
                                        if (!Character.isLowSurrogate(charAt2)) {
                                            break invalidEnd;
                                        }
                                        --after;
                                        ++selectionEnd;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt2)) {
                                        --after;
                                        ++selectionEnd;
                                        continue;
                                    }
                                    // A low surrogate met first means the cursor sits inside a
                                    // pair or the low half is unpaired.
                                    if (Character.isLowSurrogate(charAt2)) {
                                        break invalidEnd;
                                    }
                                    // The high half is stepped over now; the pair is counted only
                                    // once its low half is confirmed.
                                    ++selectionEnd;
                                    expectLow = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    // A malformed side on either end aborts without deleting anything.
                    if (start == -1 || end == -1) {
                        return false;
                    }
                    selectionStart = start;
                    selectionEnd = end;
                } else {
                    // Char counts are only clamped to the text bounds, with no surrogate checks.
                    // Example: cursor 2, beforeLength 5, afterLength 1 in a 4-char text gives the
                    // range 0 to 3.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    selectionEnd = Math.min(selectionEnd + afterLength, component.length());
                }

                // Each AtomicSpan overlapping the range pulls the range out to the span's full
                // extent, so such spans are removed whole and never cut.
                final AtomicSpan[] array = component.getSpans(selectionStart, selectionEnd, AtomicSpan.class);
                if (array != null && array.length > 0) {
                    for (AtomicSpan span : array) {
                        final int spanStart = component.getSpanStart(span);
                        final int spanEnd = component.getSpanEnd(span);
                        selectionStart = Math.min(spanStart, selectionStart);
                        selectionEnd = Math.max(spanEnd, selectionEnd);
                    }
                    // Span bounds are clamped again because a span can reach outside the
                    // previously clamped range.
                    selectionStart = Math.max(selectionStart, 0);
                    selectionEnd = Math.min(selectionEnd, component.length());
                    // The single delete is bracketed in a batch edit on the connection.
                    inputConnection.beginBatchEdit();
                    component.delete(selectionStart, selectionEnd);
                    inputConnection.endBatchEdit();
                    return true;
                }
                // With no AtomicSpan in range nothing is deleted, even when the computed range
                // itself is valid.
                return false;
            }
        }
    }

    /**
     * Scans the list in order and returns an already-failed future carrying
     * UnsupportedOperationException at the first TrackItem whose source is null. If every item has
     * a source, including an empty list, the whole list is handed to Futures.combine.
     */
    public static ResultFuture validateTrackList(ItemList tracks) {
        ItemIterator iterator = tracks.listIterator(0);

        ResultFuture result;
        while (true) {
            if (iterator.hasNext()) {
                TrackItem item = (TrackItem) iterator.next();
                if (item.source != null) {
                    continue;
                }

                //noinspection ThrowableNotThrown
                UnsupportedOperationException throwable = new UnsupportedOperationException();
                SettableResult failed = new SettableResult();
                result = failed;
                failed.setException(throwable);
                break;
            }

            result = Futures.combine(tracks);
            break;
        }

        return result;
    }

    @Override
    public void rejectWrite(SeekMap cause) {
        // Throws on every call.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the Boolean read from x4_2.h; a null there ends in NullPointerException from
     * requireNonNull.
     */
    @Override
    public Object getValue() {
        ((x4_2) (y4_2) v4_2.w.get()).getClass();

        return Objects.requireNonNull((Boolean) x4_2.h.a());
    }

    @Override
    public void onUpdate(MenuModel component, boolean checkForRegistration) {
    }

    /**
     * Maps result codes to their names; code 9 and any code outside 1 to 11 leave the message
     * empty. Codes 6, 7 and 8 log at error level with error cast to Throwable, so for those codes
     * error must be a Throwable or null or the cast throws; all other codes log at debug level and
     * ignore error.
     */
    @Override
    public void logInstallResult(int resultCode, Serializable error) {
        String result = "";
        switch (resultCode) {
            case 1:
                result = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                result = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                result = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                result = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                result = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                result = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                result = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                result = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                result = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                result = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        }

        if (resultCode == 6
                || resultCode == 7
                || resultCode == 8) {
            Log.e("ProfileInstaller", result, (Throwable) error);
        } else {
            Log.d("ProfileInstaller", result);
        }
    }

    @Override
    public boolean isEnabled(MenuModel component) {
        // Reports every menu model as disabled.
        return false;
    }

    // Collapses repeated frame sequences, keeping at most ten repetitions of each.
    @Override
    public StackTraceElement[] collapseRepeatedFrames(StackTraceElement[] stackTrace) {
        // lastIndices holds the latest index recorded for each frame, so a frame seen before marks
        // a candidate cycle of length index minus that earlier index.
        Map<StackTraceElement, Integer> lastIndices = new HashMap<>();
        StackTraceElement[] stackTraceCopy2 = new StackTraceElement[stackTrace.length];
        int count = 0;
        int repeatCount = 1;
        int index = 0;
        while (index < stackTrace.length) {
            StackTraceElement stackTraceElement = stackTrace[index];
            Integer num = lastIndices.get(stackTraceElement);
            int last = index;
            boolean repeated = false;
            // The candidate cycle must fit in the frames that remain before it is compared.
            if (num != null && index + (index - num) <= stackTrace.length) {
                int span = index - num;
                int matched = 0;
                while (matched < span && stackTrace[num + matched].equals(stackTrace[index + matched])) {
                    matched++;
                }
                // Example: frames A B A B A B: at index 2, A was last at 0, so span is 2 and A B
                // matches; it is copied and repeatCount rises to 2. At index 4 the same happens
                // again, all six frames are kept, and the input array is returned.
                if (matched >= span) {
                    repeated = true;
                    // A cycle repeated many times keeps its first occurrence plus nine copies,
                    // since repeatCount starts at 1 and copying stops when it reaches 10. A frame
                    // that is not part of a repeat resets repeatCount to 1.
                    if (repeatCount < 10) {
                        System.arraycopy(stackTrace, index, stackTraceCopy2, count, span);
                        count += span;
                        repeatCount++;
                    }
                    // The whole matched cycle is skipped whether or not it was copied.
                    last = index + span - 1;
                }
            }
            if (!repeated) {
                stackTraceCopy2[count] = stackTrace[index];
                count++;
                repeatCount = 1;
            }
            // Only the frame at the cycle's start gets a new index; frames inside a skipped cycle
            // keep their older entries.
            lastIndices.put(stackTraceElement, index);
            index = last + 1;
        }
        StackTraceElement[] result = new StackTraceElement[count];
        System.arraycopy(stackTraceCopy2, 0, result, 0, count);
        // When nothing was dropped, the input array itself is returned rather than the copy.
        if (count < stackTrace.length) {
            return result;
        }
        return stackTrace;
    }

    @Override
    public void f(io.realm.internal.o_2 fieldValues, Object entry) {
        // Casts both arguments and passes the new value to the object reached through the
        // wrapper's b field.
        io.realm.internal.q_2 entryWrapper = (io.realm.internal.q_2) fieldValues;
        io.realm.X_2 newValue = (io.realm.X_2) entry;
        ((io.realm.A_2) (io.realm.b0_2) entryWrapper.b).a.a(newValue);
    }

    /**
     * Shared by getViewAlpha and setViewAlpha: the first NoSuchMethodError from either one turns
     * AlphaAccess off for both, and from then on the plain View alpha methods are used.
     */
    public static boolean useAlphaCompat = true;

    public float getViewAlpha(View view) {
        if (useAlphaCompat) {
            try {
                return AlphaAccess.getAlpha(view);
            } catch (NoSuchMethodError no) {
                useAlphaCompat = false;
            }
        }
        return view.getAlpha();
    }

    @Override
    public Object get() {
        return ValueHolder.instance;
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    /**
     * selection is 0 when both versions are 0, -1 when the local version is at least the remote
     * one, and 1 only when the remote one is higher. Example: local 3 and remote 5 give 1; local 5
     * and remote 5 give -1.
     */
    @Override
    public VersionChoice compareVersions(Context context, String providerPackage, VersionSource versionSource) {
        VersionChoice instance = new VersionChoice();

        instance.localVersion = versionSource.getLocalVersion(context, providerPackage);
        final int remote = versionSource.getRemoteVersion(context, providerPackage, true);
        instance.remoteVersion = remote;
        final int n = instance.localVersion;
        if (n == 0 && remote == 0) {
            instance.selection = 0;
        } else if (n >= remote) {
            instance.selection = -1;
        } else {
            instance.selection = 1;
        }
        return instance;
    }

    /**
     * Set after the first lookup whether or not it succeeded, so a missing setFrame is looked up
     * only once; setFrameMethod then stays null and setViewFrame does nothing.
     */
    public static boolean setFrameMethodFetched;

    public static Method setFrameMethod;

    public void setViewFrame(View view, int left, int top, int right, int bottom) {
        if (!setFrameMethodFetched) {
            try {
                setFrameMethod = View.class.getDeclaredMethod(
                        "setFrame",
                        int.class, int.class, int.class, int.class);
                setFrameMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("ViewUtilsApi19", "Failed to retrieve setFrame method", e);
            }
            setFrameMethodFetched = true;
        }
        if (setFrameMethod != null) {
            try {
                setFrameMethod.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
                // An exception thrown inside setFrame is rethrown unchecked with its original
                // cause.
                throw new RuntimeException(e.getCause());
            }
        }
    }

    @Override
    public boolean isTextMimeType(Format mimeType) {
        String str = mimeType.mimeType;
        return Objects.equals(str, "text/x-ssa") ||
                Objects.equals(str, "text/vtt") ||
                Objects.equals(str, "application/x-mp4-vtt") ||
                Objects.equals(str, "application/x-subrip") ||
                Objects.equals(str, "application/x-quicktime-tx3g") ||
                Objects.equals(str, "application/pgs") ||
                Objects.equals(str, "application/dvbsubs") ||
                Objects.equals(str, "application/ttml+xml");
    }

    public void setViewAlpha(View view, float alpha) {
        if (useAlphaCompat) {
            try {
                AlphaAccess.setAlpha(view, alpha);
                return;
            } catch (NoSuchMethodError no) {
                useAlphaCompat = false;
            }
        }
        view.setAlpha(alpha);
    }

    public static boolean viewFlagsFieldFetched;
    public static Field viewFlagsField;

    public void setViewFlags(View view, int flags) {
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
            }
            // Marked fetched even after a failed lookup, so the field is looked up at most once
            // and a missing field makes setViewFlags do nothing.
            viewFlagsFieldFetched = true;
        }
        if (viewFlagsField != null) {
            try {
                int fieldValue = viewFlagsField.getInt(view);
                // Clears the bits of VISIBLE, INVISIBLE and GONE and ORs in flags, so any other
                // bits in flags are set on the view as well.
                viewFlagsField.setInt(view, fieldValue & ~(View.VISIBLE | View.INVISIBLE | View.GONE) | flags);
            } catch (IllegalAccessException e) {
            }
        }
    }

    @Override
    public void logSkippedEvent(Bundle params) {
        // Writes the debug line only when debug logging is enabled for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    @Override
    public void logDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public SubtitleParser createSubtitleDecoder(Format format) {
        String n = format.mimeType;
        if (n != null) {
            List list = format.initData;
            switch (n) {
                case "application/x-subrip":
                    return new SubripParser();
                case "application/dvbsubs":
                    return new DvbParser(list);
                case "application/x-quicktime-tx3g":
                    return new Tx3gParser(list);
                case "application/pgs":
                    return new PgsParser(20);
                case "text/vtt":
                    return new SparseSelection(2);
                case "application/ttml+xml":
                    return new TtmlParser();
                case "text/x-ssa":
                    return new SsaParser(list);
                case "application/x-mp4-vtt":
                    return new ModeChangeListener(21);
            }
        }
        throw new IllegalArgumentException(com.google.android.gms.internal.measurement.S0_2.u("Unsupported MIME type: ", n));
    }

    /**
     * Unlike the alpha helpers, there is no fallback: after a NoSuchMethodError later calls leave
     * the view untouched. Getting and setting have separate flags, so one can fail without
     * disabling the other.
     */
    public static boolean canSetTransformMatrix = true;

    public void setViewMatrix(View view, Matrix matrix) {
        if (canSetTransformMatrix) {
            try {
                MatrixAccess.setMatrix(view, matrix);
            } catch (NoSuchMethodError no) {
                canSetTransformMatrix = false;
            }
        }
    }

    public static boolean canGetTransformMatrix = true;

    /**
     * When access fails, the matrix argument is left as it was.
     */
    public void getViewMatrix(View view, Matrix matrix) {
        if (canGetTransformMatrix) {
            try {
                MatrixAccess.getMatrix(view, matrix);
            } catch (NoSuchMethodError no) {
                canGetTransformMatrix = false;
            }
        }
    }

    @Override
    public Object logFetchError(Task fetchTask) {
        if (!fetchTask.isSuccessful()) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", fetchTask.getException());
        }
        return null;
    }

    @Override
    public Object x() {
        switch (this.mode) {
            case 13:
                return new TreeSet<>();
            case 14:
                return new ConcurrentSkipListMap<>();
            default:
                return new com.google.gson.internal.j_2(true);
        }
    }

    @Override
    public TrackWriter createWriter(int id, int type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getTrackType(Format mimeType) {
        String n = mimeType.mimeType;
        if (n != null) {
            switch (n) {
                case "text/x-ssa":
                case "application/x-subrip":
                case "application/ttml+xml":
                    return 1;
                case "text/vtt":
                    return 1;
                case "application/x-mp4-vtt":
                case "application/dvbsubs":
                case "application/pgs":
                case "application/x-quicktime-tx3g":
                    return 2;
            }
        }
        throw new IllegalArgumentException(com.google.android.gms.internal.measurement.S0_2.u("Unsupported MIME type: ", n));
    }
}
