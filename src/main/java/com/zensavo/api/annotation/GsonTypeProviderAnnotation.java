package com.zensavo.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Gson type adapter with the type it serializes, so GsonHelper can register it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GsonTypeProviderAnnotation {
    /**
     * @return The type the annotated adapter reads and writes.
     */
    Class<?> targetType();
}
