/*
 * Stand-in for the simplejson library of the SDK's maker, which no registry serves: only the
 * members that the SDK calls.
 */
package com.nordetia.bluearty.simplejson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key of a field; a field without it keeps its own name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NickName {
    String value();
}
