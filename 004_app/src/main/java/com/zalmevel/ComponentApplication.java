/*
 * Entry point: main passes its arguments to SpringApplication.run, which builds and starts the
 * context from this annotated class.
 */
package com.zalmevel;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 启动类：扫描 com.zalmevel 下的组件（001_remote、002_map、003_utils）和 stubs 中的替身 bean。
 */
@SpringBootApplication
public class ComponentApplication {

    public static void main(String[] args) {
        SpringApplication.run(ComponentApplication.class, args);
    }
}
