package playback;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.Player;

import items.SongItem;

/**
 * The player as the media session sees it. The ExoPlayer holds one song at a time while the queue
 * lives in the PlaybackController, so next and previous (notification, headset, Bluetooth) are
 * offered from the queue's size and the current index, and run the controller's skips.
 */
public final class SessionNavigator extends ForwardingPlayer {
  public final PlaybackController controller;
  public int queueSize;
  public int index = -1;

  public SessionNavigator(Player player, PlaybackController controller) {
    super(player);
    this.controller = controller;
  }

  /** The queue's size and the index of its current item; (0, -1) when there is no queue. */
  public final void update(int queueSize, int index) {
    this.queueSize = queueSize;
    this.index = index;
  }

  private int currentIndex() {
    return controller.currentItem != null ? ((SongItem) controller.currentItem).index : index;
  }

  @Override
  public boolean isCommandAvailable(int command) {
    switch (command) {
      case COMMAND_SEEK_TO_NEXT:
      case COMMAND_SEEK_TO_NEXT_MEDIA_ITEM:
        return queueSize > 0 && currentIndex() < queueSize - 1;
      case COMMAND_SEEK_TO_PREVIOUS:
      case COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM:
        return queueSize > 0 && currentIndex() >= 0;
      default:
        return super.isCommandAvailable(command);
    }
  }

  @Override
  public Commands getAvailableCommands() {
    final int[] skips = {COMMAND_SEEK_TO_NEXT, COMMAND_SEEK_TO_NEXT_MEDIA_ITEM,
        COMMAND_SEEK_TO_PREVIOUS, COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM};
    final Commands.Builder builder = super.getAvailableCommands().buildUpon().removeAll(skips);
    for (int command : skips) {
      builder.addIf(command, isCommandAvailable(command));
    }
    return builder.build();
  }

  @Override
  public void seekToNext() {
    controller.skipNext();
  }

  @Override
  public void seekToNextMediaItem() {
    controller.skipNext();
  }

  @Override
  public void seekToPrevious() {
    controller.skipPrevious();
  }

  @Override
  public void seekToPreviousMediaItem() {
    controller.skipPrevious();
  }
}
