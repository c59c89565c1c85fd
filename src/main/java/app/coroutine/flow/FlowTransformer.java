package app.coroutine.flow;

import C4.d_2;

/**
 * 转换
 */
public interface FlowTransformer {

  /**
   * Suspending call: the result may come back directly or later through continuation.
   */
  Object transform(FlowStep step, d_2 continuation);

}
