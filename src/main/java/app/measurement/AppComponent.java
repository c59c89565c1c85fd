/*
 * Declares accessors for a Context, a RealmMigration, a WorkScheduler, a Logger and a
 * TaskExecutor.
 */
package app.measurement;

import android.content.Context;

import executors.TaskExecutor;
import app.setlist2.RealmMigration;

public interface AppComponent {
  Context getContext();

  RealmMigration getClock();

  WorkScheduler getDatabase();

  Logger getLogger();

  TaskExecutor getExecutor();
}
