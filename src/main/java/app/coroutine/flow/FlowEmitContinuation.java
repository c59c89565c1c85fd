/*
 * Saves the state of EmittingStep.emit; resuming keeps the result, sets the label's sign bit and
 * calls emit again with a null value and this record.
 */
package app.coroutine.flow;

import C4.d_2;
import E4.c_2;

public final class FlowEmitContinuation extends c_2 {

  // 状态
  public EmittingStep state;
  // 值
  public Object value;
  // 结果
  public Object result;
  // 标签
  public int label;
  // 发射
  public final EmittingStep step;

  public FlowEmitContinuation(EmittingStep step, d_2 continuation) {
    super(continuation);
    this.step = step;
  }

  @Override
  public final Object o(Object result) {
    this.result = result;
    label |= Integer.MIN_VALUE;
    return step.emit(null, this);
  }

}
