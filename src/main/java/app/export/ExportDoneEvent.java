package app.export;

/**
 * Posted on the event bus after the export state changes (started, running, finished, cancelled);
 * subscribers read the new values from ExportProgressState.
 */
public final class ExportDoneEvent {
}
