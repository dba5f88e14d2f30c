/*
 * Request body for registering an account: an account name that must pass validation and an
 * optional FMM id. Unknown JSON properties are ignored on read, and the with-setters return this
 * so calls can be chained.
 */
package com.appdynamics.eum.dto.registration;

import com.appdynamics.eum.dto.registration.validation.CheckCharacters;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMAccountRegistration {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.account.register";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

    @NotEmpty
    @NotNull
    @CheckCharacters
    public String accountName;

    /**
     * This field has no constraints, so null is accepted when no FMM id is given.
     */
    public Long fmmId;

    public EUMAccountRegistration withAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public EUMAccountRegistration withFmmId(Long fmmId) {
        this.fmmId = fmmId;
        return this;
    }

    @Override
    public String toString() {
        return "EUMAccountRegistration{" +
               "accountName=" + accountName +
               ",fmmId=" + fmmId + '}';
    }
}
