/*
 * Saves the state of FlowOperations.collectResult; resuming saves the result, sets the label's
 * sign bit and calls collectResult again with a null first argument.
 */
package app.coroutine.flow;

import L4.n_2;

import C4.d_2;
import E4.c_2;

public final class FlowResultContinuation extends c_2 {

  // 助手
  public n_2 helper;
  // 存储
  public FlowStore store;
  // 值
  public Object value;
  // 标签
  public int label;

  public FlowResultContinuation(d_2 continuation) {
    super(continuation);
  }

  @Override
  public final Object o(Object result) {
    this.value = result;
    label |= Integer.MIN_VALUE;
    return FlowOperations.collectResult(null, this);
  }

}
