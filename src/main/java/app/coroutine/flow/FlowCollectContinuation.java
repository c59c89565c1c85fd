/*
 * Saves the state of SourceFlow.transform across suspension; resuming stores the result and calls
 * transform again with this record.
 */
package app.coroutine.flow;

import C4.d_2;
import E4.c_2;
import T3.SourceFlow;

public final class FlowCollectContinuation extends c_2 {

  // 源头
  public final SourceFlow source;
  // 一个发射步骤
  public FlowStep step;
  // 值
  public Object value;
  // 标签
  public SourceFlow label;
  // 结果
  public int result;

  public FlowCollectContinuation(SourceFlow source, d_2 continuation) {
    super(continuation);
    this.source = source;
  }

  @Override
  public final Object o(Object result) {
    this.value = result;
    // Sets the sign bit of the int result field, not of value, then re-enters transform passing
    // null and this record.
    this.result |= Integer.MIN_VALUE;
    return source.transform(null, this);
  }

}
