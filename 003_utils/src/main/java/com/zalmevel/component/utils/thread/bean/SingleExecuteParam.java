/*
 * Input for running one function once on a single value.
 */
package com.zalmevel.component.utils.thread.bean;

import java.util.function.Function;

import lombok.Data;

@Data
public class SingleExecuteParam<T,R> extends ExecuteParam {

  private T from;
  
  private Function<T,R> execute;
  
}
