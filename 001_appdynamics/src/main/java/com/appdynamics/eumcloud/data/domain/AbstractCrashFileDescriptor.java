package com.appdynamics.eumcloud.data.domain;

/**
 * A crash-symbol file descriptor belongs to one account.
 */
public abstract class AbstractCrashFileDescriptor {
    public final String accountName;

    protected AbstractCrashFileDescriptor(String accountName) {
        this.accountName = accountName;
    }
}
