/*
 * Usage counters for the current cycle, one each for pageviews, mobile agent and unified tokens,
 * set through chaining with methods that return this.
 */
package com.appdynamics.eum.platform.account.dto.license;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMLicenseState {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.license.state";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";

    /**
     * Primitive longs default to 0 and can never be null, so the NON_NULL rule never drops them:
     * an unset counter is written as 0 and a counter missing from the JSON reads as 0.
     */
    public long pageviewsUsedThisCycle;
    public long mobileAgentUsedThisCycle;
    public long unifiedTokensUsedThisCycle;

    public EUMLicenseState withPageviewsUsedThisCycle( final long pageviewsUsedThisCycle ) {
        this.pageviewsUsedThisCycle = pageviewsUsedThisCycle;
        return this;
    }

    public EUMLicenseState withMobileAgentUsedThisCycle( final long mobileAgentUsedThisCycle ) {
        this.mobileAgentUsedThisCycle = mobileAgentUsedThisCycle;
        return this;
    }

    public EUMLicenseState withUnifiedTokensUsedThisCycle( final long unifiedTokensUsedThisCycle ) {
        this.unifiedTokensUsedThisCycle = unifiedTokensUsedThisCycle;
        return this;
    }

    @Override
    public boolean equals( final Object o ) {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;
        final EUMLicenseState that = (EUMLicenseState) o;
        // Compares the counters with ==, which is exact for long values; hashCode boxes the same
        // three through Objects.hash.
        return pageviewsUsedThisCycle == that.pageviewsUsedThisCycle &&
                mobileAgentUsedThisCycle == that.mobileAgentUsedThisCycle &&
                unifiedTokensUsedThisCycle == that.unifiedTokensUsedThisCycle;
    }

    @Override
    public int hashCode() {
        return Objects.hash( pageviewsUsedThisCycle, mobileAgentUsedThisCycle, unifiedTokensUsedThisCycle );
    }

    /**
     * Labels the first counter pageviews rather than by its field name; for example counts 10, 2
     * and 0 print as EUMLicenseState{pageviews=10, mobileAgentUsedThisCycle=2,
     * unifiedTokensUsedThisCycle=0}.
     */
    @Override
    public String toString() {
        return "EUMLicenseState{" +
               "pageviews=" + pageviewsUsedThisCycle +
               ", mobileAgentUsedThisCycle=" + mobileAgentUsedThisCycle +
               ", unifiedTokensUsedThisCycle=" + unifiedTokensUsedThisCycle +
               '}';
    }
}
