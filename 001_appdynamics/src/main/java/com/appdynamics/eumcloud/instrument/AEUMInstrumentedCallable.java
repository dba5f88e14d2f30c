/*
 * Base for callables whose wall-clock run time is reported once per call, whether callTask returns
 * or throws; subclasses implement callTask and the final call wraps it, and any exception still
 * propagates after timing.
 */
package com.appdynamics.eumcloud.instrument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.concurrent.Callable;

public abstract class AEUMInstrumentedCallable<V> implements Callable<V>, EUMInstrumentedTask {

    private static final Logger logger = LoggerFactory.getLogger(AEUMInstrumentedCallable.class);

    protected abstract V callTask();

    @Override
    final public V call() throws Exception {
        long start = System.currentTimeMillis();
        try {
            return callTask();
        } finally {
            long end = System.currentTimeMillis();
            InstrumentedTaskReporter.reportTask(start, end, getClass().getSimpleName(), logger);
        }
    }
}
