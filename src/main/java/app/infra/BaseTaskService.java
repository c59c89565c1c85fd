/*
 * Base for started services that track each start request and stop the service in start order.
 * onStartCommand records the start id as pending and unfinished, then hands the intent to the
 * subclass; the subclass calls stopSelfWhenDone with that id when its work ends. Ids finished out
 * of order wait until every earlier id has finished.
 */
package app.infra;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseBooleanArray;

import logging.Logger;

import app.di.provider.ServicesModule;

import java.util.ArrayList;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

public abstract class BaseTaskService extends Service {
  /**
   * Start ids in arrival order; the head is the oldest id not yet stopped.
   */
  public ArrayList<Integer> pendingTaskIds;
  public SparseBooleanArray finishedTaskIds;

  public ServicesModule getAppComponent() {
    return RiffStudioApplication.instance.component;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    pendingTaskIds = new ArrayList<>();
    finishedTaskIds = new SparseBooleanArray();
    inject(getAppComponent());
  }

  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    pendingTaskIds.add(startId);
    finishedTaskIds.put(startId, false);
    processIntent(intent, startId);
    // If the process is killed before the id is stopped, the system restarts the service with this
    // intent again.
    return START_REDELIVER_INTENT;
  }

  public abstract void processIntent(final Intent intent, final int startId);

  public abstract void inject(final ServicesModule servicesComponent);

  // Stops the finished tasks in the order in which they were started
  public final void stopSelfWhenDone(int paramInt) {
    finishedTaskIds.put(paramInt, true);
    // Example: ids 1, 2, 3 pending; finishing 2 only marks it, then finishing 1 removes and stops
    // 1 and 2 and halts at unfinished 3.
    if (((Integer) pendingTaskIds.get(0)).intValue() != paramInt) {
      Logger.debug("myStopSelf - we're not next: pendingTaskIds.get(0)=%d", new Object[] {pendingTaskIds.get(0)});
      return;
    }
    final int listSize = pendingTaskIds.size();
    // listSize is fixed before any removal and each pass reads index 0, so the loop drains
    // finished ids from the head without running past the original count.
    for (int listIndex = 0; listIndex < listSize; listIndex++) {
      Logger.debug("myStopSelf - iteration-i=%d", new Object[] {listIndex});
      Integer currentTaskId = pendingTaskIds.get(0);
      int currentTaskIdValue = currentTaskId.intValue();
      if (!finishedTaskIds.get(currentTaskIdValue)) {
        Logger.debug("myStopSelf - next one not done - currentTaskId=%d", new Object[] {currentTaskId});
        break;
      }
      pendingTaskIds.remove(0);
      finishedTaskIds.delete(currentTaskIdValue);
      // stopSelfResult stops the service only when this id is the latest start id, so stopping in
      // order ends the service only after the newest request is done.
      stopSelfResult(currentTaskIdValue);
      Logger.debug("myStopSelf - calling stopSelfResult for taskId=%d", new Object[] { currentTaskId });
    }
  }
}
