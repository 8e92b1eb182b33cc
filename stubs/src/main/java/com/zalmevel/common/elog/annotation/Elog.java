package com.zalmevel.common.elog.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 替身（stand-in）：平台操作日志注解，标记一个写操作日志的方法；这里不做切面处理。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Elog {

    String module() default "";

    String function() default "";

    String operateType() default "";

    String operateTypeName() default "";

    String infoMethod() default "";
}
