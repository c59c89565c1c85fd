package app.setlist2;

/**
 * Hands the waveform on to the listener it wraps.
 */
public final class WrappingLambda implements ResultListener {
  public final ResultListener listener;

  public WrappingLambda(int kind, ResultListener listener) {
    this.listener = listener;
  }

  @Override
  public void onResult(Object result) {
    listener.onResult(result);
  }
}
