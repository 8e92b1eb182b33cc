/*
 * Input for running one function over each element of a list.
 */
package com.zalmevel.component.utils.thread.bean;

import java.util.List;
import java.util.function.Function;

import lombok.Data;

@Data
public class CollectionExecuteParam<T,R> extends ExecuteParam {
  
  private List<T> from;
  
  private Function<T,R> execute;
  
}
