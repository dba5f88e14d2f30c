/*
 * Checked exception that carries either a message or a wrapped cause.
 */
package com.appdynamics.eumcloud.admin;

public class EUMAdminUsageException extends Exception {
    public EUMAdminUsageException(String msg) {
        super(msg);
    }

    public EUMAdminUsageException(Throwable throwable) {
        super(throwable);
    }
}
