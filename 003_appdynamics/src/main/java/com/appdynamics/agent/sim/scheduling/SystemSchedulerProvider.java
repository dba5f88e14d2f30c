/*
 * Supplies a scheduler backed by one core thread named "system-thread-N", whose uncaught
 * exceptions are logged as warnings; each get() call builds a new pool.
 */
package com.appdynamics.agent.sim.scheduling;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.inject.Provider;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

@Slf4j
class SystemSchedulerProvider implements Provider<ScheduledExecutorService> {
  private static final int CORE_POOL_SIZE = 1;
  private static final long SHUTDOWN_TIMEOUT = 1000;

  @Override
  public ScheduledExecutorService get() {
    ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, new ThreadFactoryBuilder().setNameFormat("system-thread-%d").setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread t, Throwable e) {
        log.warn("Thread " + t + " terminated due to uncaught exception.", e);
      }
    }).build());
    // Guava's wrapper makes the pool's threads daemons and adds a shutdown hook that waits up to
    // SHUTDOWN_TIMEOUT milliseconds for pending tasks as the JVM exits.
    return MoreExecutors.getExitingScheduledExecutorService(pool, SHUTDOWN_TIMEOUT, TimeUnit.MILLISECONDS);
  }
}
