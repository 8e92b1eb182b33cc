package com.zalmevel.framework.properties;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 替身（stand-in）：平台配置，部署方式取自设置 weaver.deploy（例如 public 表示公有云），未设置时为空。
 */
@Component
public class WeaverProperties {

    @Value("${weaver.deploy:}")
    private String deploy;

    public String getDeploy() {
        return deploy;
    }
}
