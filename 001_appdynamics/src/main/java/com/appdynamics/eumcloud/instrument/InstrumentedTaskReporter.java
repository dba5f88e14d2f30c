/*
 * Records each task's run time as an averaged metric under its name and warns when it reached 30
 * minutes.
 */
package com.appdynamics.eumcloud.instrument;

import org.slf4j.Logger;

class InstrumentedTaskReporter {

    /**
     * 1,800,000 ms; at 2,700,000 ms the warning reads 45 minutes.
     */
    private static final long TimeThresholdInMSec = 30 * 60 * 1000L;

    static void reportTask(long start, long end, String taskName, Logger logger) {
        long execTime = end - start;
        ADAgentHandle.reportAverageMetric("EUM Tasks|" + taskName + "|ExecTime(ms)", execTime);
        if (execTime >= TimeThresholdInMSec) {
            logger.warn("{} has been running for {} minutes | {} ms", taskName, execTime / 60000L, execTime);
        }
    }
}
