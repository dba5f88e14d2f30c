/*
 * A store failure that carries a status code and judges whether it is probably transient by
 * following the cause chain to its innermost throwable.
 */
package com.appdynamics.eum.store;

import java.net.UnknownHostException;

public class EUMStoreException extends Exception {

    /**
     * Starts at 200 and no constructor here changes it, so getStatusCode returns 200 unless a
     * subclass assigns it.
     */
    protected int statusCode = 200;

    public EUMStoreException(String msg) {
        super(msg);
    }

    public EUMStoreException(Throwable e) {
        super(e);
    }

    public EUMStoreException(String msg, Exception e) {
        super(msg, e);
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * True only when the deepest cause is an UnknownHostException; one wrapping another cause does
     * not count.
     */
    public boolean isProbablyTransient() {
        final Throwable ultimateCause = getUltimateCause();
        return ultimateCause instanceof UnknownHostException;
    }

    private Throwable getUltimateCause() {
        Throwable result = this;
        for (; ; ) {
            Throwable parent = result.getCause();
            // A throwable that names itself as its cause also ends the walk, so the loop cannot
            // spin forever.
            if (parent == null || parent == result) {
                return result;
            }
            result = parent;
        }
    }

    @Override
    public String toString() {
        final Throwable ace = getCause();
        if (ace != null) {
            return ace.getClass().getSimpleName() + " regarding " + getMessage() + ": " + ace;
        }
        else {
            return super.toString();
        }
    }

}
