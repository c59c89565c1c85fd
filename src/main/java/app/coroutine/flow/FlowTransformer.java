/*
 * Stage that drives a flow into a given FlowStep under a continuation.
 */
package app.coroutine.flow;

import kotlin.coroutines.Continuation;

/**
 * 转换
 */
public interface FlowTransformer {

  Object transform(FlowStep step, Continuation continuation);

}
