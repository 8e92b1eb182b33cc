/*
 * Holds the results gathered by the thread utility and offers them as a stream or as a list
 * flattened one level.
 */
package com.zalmevel.component.utils.thread.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ExecuteResult<R> {
  
  @NotNull
  private List<R> results;
  
  /**
   * Adds the items of each element that is itself a List, and adds any other element unchanged,
   * one level deep. The casts are unchecked, so a wrong T fails with ClassCastException only where
   * the items are used. A null results list throws NullPointerException.
   */
  public <T> List<T> flat() {
    List<T> mergedResults = new ArrayList<>();
    for (R result : results) {
      if (result instanceof List){
        mergedResults.addAll((List<T>)result);
      } else {
        mergedResults.add((T)result);
      }
    }
    return mergedResults;
  }
  
  public Stream<R> resultStream() {
    return results.stream();
  }
  
  /**
   * The first case flattens [[1,2,3],[4,5,6],[7,8,9]] to [1..9]. The second flattens
   * [[map1],[map2]] to [map1, map2], because Maps are not Lists and are kept whole.
   */
  public static void main(String[] args) {
    List<List<Integer>> listOfLists = new ArrayList<>();
    listOfLists.add(Arrays.asList(1, 2, 3));
    listOfLists.add(Arrays.asList(4, 5, 6));
    listOfLists.add(Arrays.asList(7, 8, 9));
    ExecuteResult<List<Integer>> executeResult = new ExecuteResult<>();
    executeResult.setResults(listOfLists);
    executeResult.flat();
    
    Map<String, Object> map1 = new HashMap<>();
    map1.put("list1", Arrays.asList(1, 2, 3));
    map1.put("list2", Arrays.asList(4, 5, 6));
    map1.put("list3", Arrays.asList(7, 8, 9));
    
    Map<String, Object> map2 = new HashMap<>();
    map2.put("list4", Arrays.asList(10, 11, 12));
    map2.put("list5", Arrays.asList(13, 14, 15));
    map2.put("list6", Arrays.asList(16, 17, 18));
    
    ExecuteResult<List<Map<String, Object>>> executeResult2 = new ExecuteResult<>();
    executeResult2.setResults(Arrays.asList(Arrays.asList(map1), Arrays.asList(map2)));
    executeResult2.flat();
  }
}
