/*
 * Receiver of values pushed along a flow, each with a caller continuation.
 */
package app.coroutine.flow;

import kotlin.coroutines.Continuation;

public interface FlowStep {

  /**
   * 发射 一个值
   */
  Object emit(Object value, Continuation continuation);

}
