/*
 * A list of EUMLicense records with a last-modified time, filled by Jackson or by chaining
 * withLicenses and withLastModified. Unlike the single license classes it carries no NON_NULL
 * rule, so under Jackson's default inclusion a null lastModified is written out as null.
 */
package com.appdynamics.eum.platform.account.dto.license;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMLicenses {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.licenses";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";

    /**
     * Defaults to the shared immutable empty list, so a payload without licenses reads as empty
     * rather than null, but adding to that list throws UnsupportedOperationException; replace it
     * through withLicenses instead.
     */
    public List<EUMLicense> licenses = Collections.emptyList();
    public DateTime lastModified;

    public EUMLicenses withLicenses(final List<EUMLicense> licenses) {
        this.licenses = licenses;
        return this;
    }

    public EUMLicenses withLastModified(final DateTime lastModified) {
        this.lastModified = lastModified;
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final EUMLicenses that = (EUMLicenses) o;
        return Objects.equals(licenses, that.licenses) &&
           Objects.equals(lastModified, that.lastModified);
    }

    @Override
    public int hashCode() {
        return Objects.hash(licenses, lastModified);
    }

    @Override
    public String toString() {
        return "EUMLicenses{" +
                "licenses=" + licenses +
                ", lastModified=" + lastModified +
                '}';
    }

}
