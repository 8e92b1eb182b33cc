/*
 * Two REST endpoints that hand each msg value, one at a time, to the utils. log sends the values
 * to ComponentLogUtil.log and returns ok. record passes them to ResponseUtil.record and returns
 * ComponentWebUtil.isAppController() for the current request.
 */
package com.zalmevel.component.app;

import com.zalmevel.component.utils.log.ComponentLogUtil;
import com.zalmevel.component.utils.web.ComponentWebUtil;
import com.zalmevel.component.utils.web.ResponseUtil;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * A component controller as other modules write one: it logs and records through the utils.
 */
@RestController
public class DebugCallerController {

    @RequestMapping("/api/demo/debug/log")
    public String log(@RequestParam List<String> msg) {
        msg.forEach(ComponentLogUtil::log);
        return "ok";
    }

    /**
     * Mapped under two paths, one of which includes /app/.
     */
    @RequestMapping({"/api/demo/debug/record", "/api/app/demo/debug/record"})
    public boolean record(@RequestParam List<String> msg) {
        msg.forEach(ResponseUtil::record);
        return ComponentWebUtil.isAppController();
    }
}
