/*
 * Holds one required FMM id as a JSON payload; @NotNull rejects a missing id when the object is
 * validated, and withFmmId returns this so calls can be chained.
 */
package com.appdynamics.eum.dto.registration;

import javax.validation.constraints.NotNull;

public class EUMAccountFmmId {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.account.new.fmm.id";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";

    @NotNull
    public Long fmmId;

    public EUMAccountFmmId withFmmId(Long fmmId) {
        this.fmmId = fmmId;
        return this;
    }

    @Override
    public String toString() {
        return "EUMAccountFmmId{fmmId=" + fmmId + "}";
    }
}
