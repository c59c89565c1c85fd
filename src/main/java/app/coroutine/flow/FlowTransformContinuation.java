/*
 * Saves the state of PaintHolder.transform; resuming stores the result, sets the label's sign bit
 * and calls transform again with a null first argument and this record.
 */
package app.coroutine.flow;

import Y4.g_2;

import Z3.PaintHolder;

import C4.d_2;
import E4.c_2;

public final class FlowTransformContinuation extends c_2 {

  public g_2 state;
  public int label;
  public Object result;
  // 转换
  public final PaintHolder transform;

  public FlowTransformContinuation(PaintHolder transform, d_2 continuation) {
    super(continuation);
    this.transform = transform;
  }

  @Override
  public final Object o(Object result) {
    this.result = result;
    label |= Integer.MIN_VALUE;
    return transform.transform(null, this);
  }

}
