package app.coroutine.flow;

import C4.d_2;

public interface FlowStep {

  /**
   * 发射 一个值
   */
  Object emit(Object value, d_2 continuation);

}
