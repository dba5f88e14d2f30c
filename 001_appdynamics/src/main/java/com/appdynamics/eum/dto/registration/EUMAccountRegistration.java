/*
 * Request body for registering an account, filled in fluently with withAccountName and withFmmId.
 * Bean Validation annotations require a non-empty account name that passes CheckCharacters.
 * Unknown JSON properties are ignored when deserializing.
 */
package com.appdynamics.eum.dto.registration;

import org.hibernate.validator.constraints.NotEmpty;
import com.appdynamics.eum.dto.registration.validation.CheckCharacters;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.validation.constraints.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMAccountRegistration {

    public static final String MEDIA_TYPE = "application/vnd.appd.eum.account.register";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    /**
     * Composes to application/vnd.appd.eum.account.register+json;v=2.0.
     */
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";
    @NotEmpty
    @NotNull
    @CheckCharacters
    public String accountName;

    /**
     * Carries no validation annotations, so it may stay null; toString then prints "null".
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
                ",fmmId=" + fmmId + "}";
    }
}
