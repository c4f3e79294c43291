/*
 * The empty @Target means Tag can appear only as a value inside another annotation, such as the
 * tags array of OnReceiveMsg.
 */
package com.brivania.platform.msgbus.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A tag a handler listens on; used inside OnReceiveMsg.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Tag {
    /**
     * The tag of a handler that names none.
     */
    String DEFAULT = "default";

    String value() default DEFAULT;
}
