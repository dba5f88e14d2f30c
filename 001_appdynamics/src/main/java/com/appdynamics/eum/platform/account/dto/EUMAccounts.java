/*
 * Wraps a list of accounts with a last-modified time for JSON transport; both are set through
 * chained with-setters. Unknown properties are ignored on read. Reading and writing the Joda
 * DateTime through Jackson needs Joda support, such as the JodaModule the client module registers.
 */
package com.appdynamics.eum.platform.account.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

/**
 * JSON representation of a list of EUM accounts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMAccounts {

    public static final String MEDIA_TYPE = "application/vnd.appd.eum.accounts";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";

    /**
     * The list of accounts; empty by default.
     */
    public List<EUMAccount> accounts = Collections.emptyList();

    /**
     * Last modification time of {@link #accounts}.
     */
    public DateTime lastModified;

    /**
     * Keeps the caller's list reference, and null is accepted as is.
     */
    public EUMAccounts withEUMAccounts(List<EUMAccount> accounts) {
        this.accounts = accounts;
        return this;
    }

    public EUMAccounts withLastModified(DateTime lastModified) {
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

        EUMAccounts that = (EUMAccounts) o;

        // List equality depends on order, so the same accounts in a different order make two
        // instances unequal.
        return Objects.equals(accounts, that.accounts) &&
                Objects.equals(lastModified, that.lastModified);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accounts, lastModified);
    }

    @Override
    public String toString() {
        return "EUMAccounts{" +
                "accounts=" + accounts +
                ", lastModified=" + lastModified +
                '}';
    }
}
