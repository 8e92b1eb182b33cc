/*
 * Adds a message to the response as a numbered debug header, but only when the request sends
 * component-debug: true, keeping the running count in a separate header.
 */
package com.zalmevel.component.utils.web;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ResponseUtil {

  public static void record(String msg) {
    // Any exception, such as no request bound to the thread or a non-numeric count header, is
    // swallowed without effect on the caller.
    try {
      HttpServletRequest request =
          Objects.requireNonNull(((ServletRequestAttributes) RequestContextHolder.getRequestAttributes())).getRequest();

      String header = request.getHeader("component-debug");
      if ("true".equals(header)) {
        HttpServletResponse response =
            Objects.requireNonNull(((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()))
                .getResponse();
        if (Objects.nonNull(response)) {
          // Reads the count written by an earlier call in the same response: the first call sets
          // output-1 and number 1, the second output-2 and number 2.
          String number = response.getHeader("component-debug-output-number");
          int num = 1;
          if (StringUtils.isNotEmpty(number)) {
            num = Integer.parseInt(number) + 1;
          }
          response.setHeader("component-debug-output-" + num, msg);
          response.setHeader("component-debug-output-number", num + "");
        }
      }
    } catch (Exception e) {
      //不处理
    }
  }

}
