/*
 * Holds no state; only the type argument given by an anonymous subclass carries T.
 */
package com.zalmevel.component.utils.base;

/**
 * 类型令牌：以匿名子类的形式写出缓存值的泛型类型，例如 new TypeReference&lt;List&lt;String&gt;&gt;() {}。
 */
public abstract class TypeReference<T> {

    protected TypeReference() {
    }
}
