package com.zensavo.api.extension;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zensavo.api.annotation.GsonTypeProviderAnnotation;

import java.util.function.Consumer;

/**
 * Builds a Gson that knows the type adapters listed by one or more factories.
 */
public class GsonHelper {
    /**
     * Lists adapter classes, each annotated with GsonTypeProviderAnnotation, by handing them to
     * the caller.
     */
    public interface CreateFactory {
        void call(Consumer<Class<?>> caller);
    }

    /**
     * Registers a new instance of every adapter class the factories hand over as type adapter for
     * the annotation's target type. All adapters go into one Gson, so an adapter can serialize
     * through another one's type via its context.
     *
     * @param factories - Factories listing the adapter classes.
     * @return A Gson with every listed adapter registered.
     */
    public static Gson create(CreateFactory... factories) {
        GsonBuilder builder = new GsonBuilder();
        for (CreateFactory factory : factories) {
            factory.call(adapter -> {
                // getAnnotation gives null for a class without GsonTypeProviderAnnotation, which
                // then fails with NullPointerException at targetType().
                GsonTypeProviderAnnotation annotation = adapter.getAnnotation(GsonTypeProviderAnnotation.class);
                try {
                    // Each adapter needs an accessible no-argument constructor. Any reflective
                    // failure aborts the whole build as IllegalStateException.
                    builder.registerTypeAdapter(annotation.targetType(), adapter.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            });
        }
        // With no factories this is a plain Gson.
        return builder.create();
    }
}
