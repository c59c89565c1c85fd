/*
 * Installed as the default uncaught-exception handler, it records a crash before the process goes
 * down. It cancels one notification, stores the crash time in the rating preferences and saves a
 * timestamped stack trace in a cache store. It then hands the exception to the handler that was
 * installed before it.
 */
package app.rating;

import android.app.NotificationManager;
import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import logging.Logger;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

import preferences.PreferenceStore;

public final class CrashReporter implements Thread.UncaughtExceptionHandler
{
    public final RateManager rateManager;
    /**
     * Previous default handler; when it is null, the exception is not passed on.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(RateManager rateManager, Thread.UncaughtExceptionHandler defaultHandler)
    {
        this.rateManager = rateManager;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        RateManager manager = rateManager;
        NotificationManager nm = (NotificationManager) RiffStudioApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        if(nm != null)
            nm.cancel(8192);

        RatePrefs ratePrefs = manager.prefs;
        long date = System.currentTimeMillis();
        Logger.info("recordCrash - recording LAST_CRASH_DATE: %s", DateFormat.getInstance().format(date));
        // commit() writes synchronously, so the value reaches storage before the previous handler
        // can end the process; apply() might not finish in time.
        ratePrefs.prefs.edit().putLong("LAST_CRASH_DATE", date).commit();

        PreferenceStore prefs = RiffStudioApplication.getComponent().createCacheStore();
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        // The text is a formatted timestamp with zone offset, a blank line, then the full stack
        // trace.
        String lcr = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z").format(new Date(System.currentTimeMillis())) + "\n\n" + writer;
        prefs.sharedPreferences.edit().putString("DEBUG_LAST_CRASH_STACK_TRACE", lcr).commit();

        if(defaultHandler != null)
            defaultHandler.uncaughtException(thread, ex);
    }
}
