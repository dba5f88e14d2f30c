/*
 * Wraps a list of account credentials with a last-modified time for JSON transport; both are set
 * through chained with-setters. Unknown properties are ignored on read. Unlike the
 * single-credential type, this class has no NON_NULL rule. Equality compares the list element by
 * element using each credential's equals, together with the timestamp.
 */
package com.appdynamics.eum.platform.account.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

/**
 * JSON representation of a list of EUM account credentials.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMAccountCredentials {

    public static final String MEDIA_TYPE = "application/vnd.appd.eum.account.credentials";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";

    /**
     * The list of account credentials; empty by default.
     */
    public List<EUMAccountCredential> accountCredentials = Collections.emptyList();

    /**
     * Last modification time of {@link #accountCredentials}.
     */
    public DateTime lastModified;

    /**
     * Keeps the given list reference; passing null replaces the empty default with null.
     */
    public EUMAccountCredentials withEUMAccountCredentials(List<EUMAccountCredential> accountCredentials) {
        this.accountCredentials = accountCredentials;
        return this;
    }

    public EUMAccountCredentials withLastModified(DateTime lastModified) {
        this.lastModified = lastModified;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EUMAccountCredentials that = (EUMAccountCredentials) o;

        return Objects.equals(accountCredentials, that.accountCredentials) &&
                Objects.equals(lastModified, that.lastModified);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountCredentials, lastModified);
    }

    @Override
    public String toString() {
        // Each credential prints through its own toString, so its keys stay masked in this output
        // as well.
        return "EUMAccountCredentials{" +
                "accountCredentials=" + accountCredentials +
                "lastModified=" + lastModified +
                '}';
    }
}
