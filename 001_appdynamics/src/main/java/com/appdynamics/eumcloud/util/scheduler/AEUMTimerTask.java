/*
 * Base for scheduled work: runTask calls the subclass's realRun and logs any Throwable at error
 * level with the subclass's failure message.
 */
package com.appdynamics.eumcloud.util.scheduler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eumcloud.instrument.AEUMInstrumentedRunnable;

public abstract class AEUMTimerTask extends AEUMInstrumentedRunnable {
    private final Logger realLogger = LoggerFactory.getLogger(getClass().getName());

    protected AEUMTimerTask() {
    }

    @Override
    protected void runTask() {
        try {
            realRun();
        } catch (Throwable e) {
            realLogger.error(getFailMessage(), e);
        }
    }

    protected abstract String getFailMessage();

    protected abstract void realRun();
}
