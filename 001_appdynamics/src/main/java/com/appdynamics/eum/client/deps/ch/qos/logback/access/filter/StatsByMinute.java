/*
 * Per-minute PeriodicStats: each period ends where TimeUtil.computeStartOfNextMinute places the
 * next whole minute after the given time.
 */
package com.appdynamics.eum.client.deps.ch.qos.logback.access.filter;

import ch.qos.logback.core.util.TimeUtil;

/**
 * Compute performance statistics for every minute.
 * 
 */
public class StatsByMinute extends PeriodicStats {
  StatsByMinute() {
  }
  
  StatsByMinute(long startTime) {
    super(startTime);
  }
  
  @Override
  long computeStartOfNextPeriod(long time) {
    return TimeUtil.computeStartOfNextMinute(time);
  }
}
