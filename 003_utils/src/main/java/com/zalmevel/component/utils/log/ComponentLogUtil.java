/*
 * Stores debug log lines in the shared cache when the current HTTP request carries the header
 * component-debug: true. init copies the Spring-injected BaseCache into a static field so the
 * static log method can use it. Each request keeps a trace id and a running counter in response
 * headers. Each line is stored under "BCW", the trace id and the counter, which the getLog
 * endpoint reads back. Every failure, including use before init, is swallowed.
 */
package com.zalmevel.component.utils.log;

import com.zalmevel.common.cache.base.BaseCache;

import java.util.Objects;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class ComponentLogUtil {
    @Autowired
    BaseCache baseCache;

    static BaseCache cache;

    @PostConstruct
    private void init() {
        cache = this.baseCache;
    }

    public static void log(String log) {
        try {
            // Outside a request-bound thread, getRequestAttributes is null, requireNonNull throws,
            // and the catch drops the log silently.
            HttpServletRequest request = ((ServletRequestAttributes) Objects.requireNonNull(RequestContextHolder.getRequestAttributes())).getRequest();
            String header = request.getHeader("component-debug");
            if ("true".equals(header)) {
                HttpServletResponse response = ((ServletRequestAttributes) Objects.requireNonNull(RequestContextHolder.getRequestAttributes())).getResponse();
                if (Objects.nonNull(response)) {
                    String traceId = response.getHeader("component-debug-traceId");
                    // Generated on a request's first log call and read back from the response
                    // header afterwards, so all lines of one request share it.
                    if (StringUtils.isEmpty(traceId)) {
                        traceId = UUID.randomUUID().toString();
                        response.setHeader("component-debug-traceId", traceId);
                    }
                    String number = response.getHeader("component-debug-output-number");
                    // The first call stores 0, the second reads "0" and stores 1, and so on, so
                    // the last header value N means entries 0 through N exist.
                    int num = 0;
                    if (StringUtils.isNotEmpty(number)) {
                        num = Integer.parseInt(number) + 1;
                    }
                    response.setHeader("component-debug-output-number", String.valueOf(num));
                    cache.set("BCW", traceId, String.valueOf(num), log);
                }
            }
        } catch (Exception ignored) {
        }
    }


}
