/*
 * Command contract: one call to execute() yields the scan result of type T.
 */
package com.appdynamics.eumcloud.data.rpc;

public interface ScanCommand<T> {
    T execute();
}
