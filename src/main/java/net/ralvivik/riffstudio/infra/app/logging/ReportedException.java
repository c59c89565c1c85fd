/*
 * Wraps an error message, optionally printf-formatted, with an optional cause into a checked
 * exception; the static factories format only when arguments are given, so a message containing a
 * literal percent sign passes through unchanged when called without arguments.
 */
package net.ralvivik.riffstudio.infra.app.logging;

/**
 * An exception for an error that has already been reported.
 */
public class ReportedException extends Exception {

    public static ReportedException withMessage(String message, Object... args) {
        if (args.length != 0) message = String.format(message, args);
        return new ReportedException(message);
    }

    public static ReportedException withCause(Throwable cause, String message, Object... args) {
        if (args.length != 0) message = String.format(message, args);
        return new ReportedException(message, cause);
    }

    public ReportedException(String message) {
        super(message);
    }

    public ReportedException(String message, Throwable cause) {
        super(message, cause);
    }
}
