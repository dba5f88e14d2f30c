/*
 * A mutable license record for one account name, tying together its terms and its usage state;
 * each with method sets one field and returns the same object so calls chain. Jackson fills the
 * public fields through the default constructor, leaves null fields out when writing and skips
 * unknown properties when reading.
 */
package com.appdynamics.eum.platform.account.dto.license;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMLicense {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.license";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";

    public String accountName;
    public EUMLicenseTerms terms;
    public EUMLicenseState state;

    public EUMLicense withAccountName( final String accountName ) {
        this.accountName = accountName;
        return this;
    }

    public EUMLicense withTerms( final EUMLicenseTerms terms ) {
        this.terms = terms;
        return this;
    }

    public EUMLicense withState( final EUMLicenseState state ) {
        this.state = state;
        return this;
    }

    /**
     * Compares all three fields, each null-tolerant through Objects.equals, and hashCode hashes
     * the same three.
     */
    @Override
    public boolean equals( final Object o ) {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;
        final EUMLicense that = (EUMLicense) o;
        return Objects.equals( accountName, that.accountName ) &&
               Objects.equals( terms, that.terms ) &&
                Objects.equals( state, that.state );
    }

    @Override
    public int hashCode() {
        return Objects.hash( accountName, terms, state );
    }

    /**
     * Shows accountName and terms only; state is not printed.
     */
    @Override
    public String toString() {
        return "EUMLicense{" +
               "accountName='" + accountName + '\'' +
               ", terms=" + terms +
               '}';
    }
}
