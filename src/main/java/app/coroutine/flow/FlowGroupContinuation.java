/*
 * Saves the channel, sink, group, step and element locals of GroupingFlow.transform across
 * suspension.
 */
package app.coroutine.flow;

import U4.U_2;

import C4.d_2;
import D4.a_2;
import E4.c_2;

public final class FlowGroupContinuation extends c_2 {

  // 频道
  public U_2 channel;
  // 段
  public FlowSink sink;
  // 类
  public GroupingFlow group;
  // 值
  public Object value;
  // 第一
  public Object first;
  // 发射
  public final GroupingFlow transform;
  // 步骤
  public FlowStep step;
  // 标签
  public int label;

  public FlowGroupContinuation(GroupingFlow transform, d_2 continuation) {
    super(continuation);
    this.transform = transform;
  }

  @Override
  public final Object o(Object result) {
    this.value = result;
    label |= Integer.MIN_VALUE;
    // The return value of transform is dropped, so resuming always hands the COROUTINE_SUSPENDED
    // marker back to its caller.
    transform.transform(null, this);
    return a_2.COROUTINE_SUSPENDED;
  }

}
