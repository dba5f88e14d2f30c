/*
 * The shutdown state contract: ShutdownHook calls initiateShutdown and then polls
 * isShutdownComplete.
 */
package com.appdynamics.eumcloud.processor;

public interface ShutdownTracker
{
    boolean isShuttingDown();

    void onLevelOneComplete();

    void onPingFromELB();

    void initiateShutdown();

    boolean isShutdownComplete();

}
