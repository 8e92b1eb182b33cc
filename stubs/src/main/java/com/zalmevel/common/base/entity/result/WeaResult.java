package com.zalmevel.common.base.entity.result;

/**
 * 替身（stand-in）：平台的接口返回结果 WeaResult，只保留本工程用到的部分。
 */
public class WeaResult<T> {

    private final T data;

    private WeaResult(T data) {
        this.data = data;
    }

    public static <T> WeaResult<T> success(T data) {
        return new WeaResult<>(data);
    }

    public T getData() {
        return data;
    }
}
