/*
 * A base tracker that adds a helper writing each message both to the given logger and to standard
 * output.
 */
package com.appdynamics.eumcloud.processor;

import org.slf4j.Logger;

public abstract class AShutdownTracker implements ShutdownTracker
{
    public void print(String msg, Logger logger)
    {
        logger.info(msg);
        System.out.println(msg);
    }
}
