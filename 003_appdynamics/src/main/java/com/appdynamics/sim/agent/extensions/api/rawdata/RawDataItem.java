package com.appdynamics.sim.agent.extensions.api.rawdata;

import java.util.function.BiFunction;

/**
 * A raw reading: either a value, or the error that kept it from being read.
 */
public class RawDataItem<T> {
    private final T value;
    private final String error;

    protected RawDataItem(T value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <T> RawDataItem<T> of(T value) {
        return new RawDataItem<>(value, null);
    }

    public static <T> RawDataItem<T> error(String error) {
        return new RawDataItem<>(null, error);
    }

    /**
     * Combines two readings into one: the combined value when both are present, else the errors of
     * both joined into one.
     */
    public static <A, B, R> RawDataItem<R> combine(RawDataItem<A> first, RawDataItem<B> second,
            BiFunction<A, B, R> combiner) {
        RawDataErrorHandler errorHandler = new RawDataErrorHandler();
        if (errorHandler.isValidInput(first, second)) {
            return of(combiner.apply(first.get(), second.get()));
        }
        return error(errorHandler.aggregateErrorStrings(first, second));
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new IllegalStateException("No value: " + error);
        }
        return value;
    }

    public String getError() {
        return error;
    }
}
