/*
 * Result pairing a session count with a list of session GUIDs; count starts at 0, the list stays
 * null until set, and nothing ties the two together.
 */
package com.appdynamics.eum.platform.userjourney.query.api.result;

import java.util.List;

public class UserJourneySession {

    private long count = 0;
    private List<String> sessionGuids;

    public List<String> getSessionGuids() {
        return sessionGuids;
    }

    public void setSessionGuids(List<String> sessionGuids) {
        this.sessionGuids = sessionGuids;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

}
