package com.appdynamics.eumcloud.util.async;

/**
 * Common type for timer managers; start is the only method.
 */
public interface TimersManager {

    /**
     * Function used to start timer managers
     */
    void start();
}
