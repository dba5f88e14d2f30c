package com.appdynamics.eum.lang.memoizer;

/**
 * Records one outcome of a backend call: either a value, or the exception the call threw. This
 * lets the proxy cache failures as well as results.
 */
class CallResult {

    public final Object value;
    public final boolean completed;
    public final Throwable exception;

    public CallResult(boolean completed, Object value, Throwable exception) {
        this.completed = completed;
        this.value = value;
        this.exception = exception;
    }

    /**
     * completed=true means value is the result, even when that value is null.
     */
    public static CallResult value(Object value) {
        return new CallResult(true, value, null);
    }

    /**
     * completed=false marks exception as the outcome to rethrow.
     */
    public static CallResult exception(Throwable ex) {
        return new CallResult(false, null, ex);
    }
}
