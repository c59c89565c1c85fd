/*
 * Converts a rollouts state into rollout assignments, cutting each parameter value to 256
 * characters, and replaces the host store's contents with them. When the store reports a change, a
 * task carrying a snapshot of the store is posted to the host's dispatcher. A debug line is logged
 * after every update, changed or not.
 */
package app.crashlytics;

import app.measurement.AppModule;
import app.measurement.SnackbarManager;

import rollouts.RolloutAssignment;
import rollouts.RolloutConstants;
import rollouts.RolloutsStore;
import rollouts.RolloutsUpdateTask;

import collections.CollectionUtils;

import android.util.Log;

import rolloutstate.RolloutAssignmentEntry;
import rolloutstate.RolloutAssignmentRecord;
import rolloutstate.RolloutsState;

import java.util.ArrayList;

import controllers.RolloutsHost;

public final class RolloutStateUpdater {
  public final RolloutsHost host;

  public RolloutStateUpdater(RolloutsHost rolloutsHost) {
    host = rolloutsHost;
  }

  public final void update(RolloutsState rolloutsState) {
    RolloutsHost rolloutsHost = host;
    Iterable rolloutAssignments = rolloutsState.rolloutAssignments;
    // Presized to the number of assignments, so the list does not regrow while filling.
    ArrayList mutableList = new ArrayList(CollectionUtils.sizeOf(rolloutAssignments));
    for (RolloutAssignmentEntry entry : (Iterable<RolloutAssignmentEntry>) rolloutAssignments) {
      RolloutAssignmentRecord rolloutAssignmentRecord = (RolloutAssignmentRecord) entry;
      AppModule appModule = RolloutConstants.defaultModule;
      String str = rolloutAssignmentRecord.parameterValue;
      // Example: a 300-character value keeps characters 0 to 255; values of 256 characters or
      // fewer pass unchanged.
      if (str.length() > 256) {
        str = str.substring(0, 256);
      }
      mutableList.add(new RolloutAssignment(rolloutAssignmentRecord.rolloutId, rolloutAssignmentRecord.parameterKey, str, rolloutAssignmentRecord.variantId, rolloutAssignmentRecord.templateVersion));
    }
    // Holding the store's lock across the replace and the snapshot means the posted snapshot
    // matches this replacement.
    synchronized (host.store) {
      // A posting happens only when replaceAll returns true; an unchanged state posts nothing.
      if (((RolloutsStore) host.store).replaceAll(mutableList)) {
        ((SnackbarManager) rolloutsHost.dispatcher).post(new RolloutsUpdateTask(rolloutsHost, 0, ((RolloutsStore) rolloutsHost.store).snapshot()));
      }
    }

    // Level 3 is Log.DEBUG.
    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
      Log.d("FirebaseCrashlytics", "Updated Crashlytics Rollout State", null);
    }
  }
}
