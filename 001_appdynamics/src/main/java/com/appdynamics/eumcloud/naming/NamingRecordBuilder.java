/*
 * Wraps a browser event record in a WebNamingRecord; any other record type is rejected with
 * IllegalArgumentException naming the type.
 */
package com.appdynamics.eumcloud.naming;

import com.google.inject.Singleton;
import com.appdynamics.eumcloud.data.dto.ARecord;
import com.appdynamics.eumcloud.data.dto.BrowserRecord;

import javax.annotation.concurrent.ThreadSafe;

@Singleton
@ThreadSafe
public class NamingRecordBuilder {

    public NamingRecord buildFrom(ARecord eventRecord) {
        if (eventRecord instanceof BrowserRecord) {
            return new WebNamingRecord((BrowserRecord) eventRecord);
        }
        // A null record reaches here too and throws NullPointerException from getClass.
        throw new IllegalArgumentException("Naming record is not supported for type " + eventRecord.getClass().getSimpleName());
    }
}
