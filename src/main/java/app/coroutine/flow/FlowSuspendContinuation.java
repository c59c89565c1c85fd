/*
 * Saves the state of FlowOperations.suspendCollect; resuming keeps the result in state, sets the
 * label's sign bit and calls suspendCollect with two null arguments.
 */
package app.coroutine.flow;

import L4.n_2;

import C4.d_2;
import E4.c_2;

public final class FlowSuspendContinuation extends c_2 {

  // 助手
  public n_2 helper;
  // 状态
  public Object state;
  // 标签
  public int label;

  public FlowSuspendContinuation(d_2 continuation) {
    super(continuation);
  }

  @Override
  public final Object o(Object result) {
    this.state = result;
    label |= Integer.MIN_VALUE;
    return FlowOperations.suspendCollect(null, null, this);
  }

}
