package callback;

import android.view.View;

/**
 * A view's click listener in a binding: hands the click to the binding with this listener's source
 * id.
 */
public final class ClickListener implements View.OnClickListener {
  public final ClickHandler handler;
  public final int sourceId;

  public ClickListener(ClickHandler handler, int sourceId) {
    this.handler = handler;
    this.sourceId = sourceId;
  }

  @Override
  public void onClick(View view) {
    handler.handleClick(sourceId);
  }
}
