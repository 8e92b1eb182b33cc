/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.zalmevel.component.map.exception;

public class MapApiException extends RuntimeException {

    public MapApiException(String msg) {
        super(msg);
    }
}
