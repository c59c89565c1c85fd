package hover;

import net.ralvivik.riffstudio.player.hover.HoverPlayerService;

/**
 * Moves the hover window with a drag: the springs chase the window's position at the drag's start
 * plus the drag offset, and where a drag ends is where the next one starts from.
 */
public final class HoverPositionListener implements HoverListener {
  public final HoverPlayerService service;
  public int originX;
  public int originY;
  public int targetX;
  public int targetY;

  public HoverPositionListener(HoverPlayerService service) {
    this.service = service;
    originX = targetX = service.layoutParams.x;
    originY = targetY = service.layoutParams.y;
    service.getXSpring().setStartValue(originX);
    service.getYSpring().setStartValue(originY);
  }

  public void onMove(int dx, int dy) {
    targetX = originX + dx;
    targetY = originY + dy;
    service.getXSpring().animateToFinalPosition(targetX);
    service.getYSpring().animateToFinalPosition(targetY);
  }

  @Override
  public void onRelease() {
    originX = targetX;
    originY = targetY;
  }
}
