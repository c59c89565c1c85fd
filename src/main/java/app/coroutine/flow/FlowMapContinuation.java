/*
 * Saves the state of MappingStep.emit; resuming stores the result in value, sets the label's sign
 * bit and calls emit again with a null value and this record.
 */
package app.coroutine.flow;

import C4.d_2;
import E4.c_2;

public final class FlowMapContinuation extends c_2 {

  // 转化 器
  public MappingStep state;
  // 值
  public Object value;
  // 标签
  public int label;
  // 变换器
  public final MappingStep transformer;

  public FlowMapContinuation(MappingStep transformer, d_2 continuation) {
    super(continuation);
    this.transformer = transformer;
  }

  @Override
  public final Object o(Object result) {
    this.value = result;
    label |= Integer.MIN_VALUE;
    return transformer.emit(null, this);
  }

}
