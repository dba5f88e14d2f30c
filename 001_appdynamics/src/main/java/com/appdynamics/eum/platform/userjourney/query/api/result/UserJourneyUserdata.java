/*
 * Result wrapper for a list of user data strings; the list starts empty, and the setter stores
 * whatever reference it receives, null included.
 */
package com.appdynamics.eum.platform.userjourney.query.api.result;

import java.util.ArrayList;
import java.util.List;

public class UserJourneyUserdata {

    private List<String> userdata = new ArrayList<>();

    public List<String> getUserdata() {
        return userdata;
    }

    public void setUserdata(List<String> userdata) {
        this.userdata = userdata;
    }

}
