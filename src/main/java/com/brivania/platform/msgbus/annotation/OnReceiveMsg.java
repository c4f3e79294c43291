/*
 * RUNTIME retention is what lets MsgBus.register find this annotation with getAnnotation on each
 * public method.
 */
package com.brivania.platform.msgbus.annotation;

import com.brivania.platform.msgbus.entity.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-parameter method as a bus handler for the given tags (Tag.DEFAULT when none).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnReceiveMsg {
    /**
     * Listing several tags subscribes one method to each of them.
     */
    Tag[] tags() default {};

    ThreadMode target() default ThreadMode.MAIN;
}
