/*
 * Failure options shared by the single-value and list task parameters.
 */
package com.zalmevel.component.utils.thread.bean;

import java.util.function.Consumer;

import lombok.Data;

@Data
public class ExecuteParam {
  /**
   * 不传则默认为打印异常日志
   */
  private Consumer<Exception> exceptionHandler;
  /**
   * 是否忽略异常，继续执行，默认中断执行
   */
  private boolean continueOnException;
}
