/*
 * Base for runnables that time runTask in wall-clock milliseconds and report it under the
 * subclass's simple name, even when runTask throws; run is final so the timing cannot be bypassed.
 */
package com.appdynamics.eumcloud.instrument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AEUMInstrumentedRunnable implements Runnable, EUMInstrumentedTask {

    private static final Logger logger = LoggerFactory.getLogger(AEUMInstrumentedRunnable.class);

    protected abstract void runTask() ;

    @Override
    final public void run() {
        long start = System.currentTimeMillis();
        try {
            runTask();
        } finally {
            long end = System.currentTimeMillis();
            InstrumentedTaskReporter.reportTask(start, end, getClass().getSimpleName(), logger);
        }
    }
}
