/*
 * Runtime-retained annotation for classes, carrying one required string that reflection can read
 * back.
 */
package com.welvitix.app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VAppContext {
    String value();
}
