/*
 * Holds one EUM license record as two halves: the contractual Terms and the measured usage State.
 * Jackson maps the record to and from JSON, and Bean Validation checks it through nested @Valid.
 * Both halves are mutable sets of boxed, nullable fields that callers fill either by assigning the
 * public fields or by chaining with... setters, which change the object in place and return it.
 * Copy constructors at each level copy field by field. equals, hashCode and toString at the inner
 * level cover every field, and the outer versions delegate to the two halves. Versioned vendor
 * media-type strings sit alongside each of the three types as plain constants.
 */
package com.appdynamics.eum.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * When reading JSON, properties this class does not declare are skipped instead of failing, so
 * payloads with extra fields still parse. When writing, NON_NULL leaves out any null field, which
 * here applies to the terms and state references.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMLicense {

    /**
     * Vendor media-type strings for the whole license. Each versioned form appends a ;v= parameter
     * to the +json type. These are constants only and carry no logic here.
     */
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.license";
    public static final String MEDIA_TYPE_JSON = "application/vnd.appd.eum.license+json";
    public static final String MEDIA_TYPE_JSON_VERSION_1_0 = "application/vnd.appd.eum.license+json;v=1.0";
    public static final String MEDIA_TYPE_JSON_VERSION_2_0 = "application/vnd.appd.eum.license+json;v=2.0";
    public static final String MEDIA_TYPE_JSON_VERSION_2_1 = "application/vnd.appd.eum.license+json;v=2.1";
    public static final String MEDIA_TYPE_JSON_VERSION_2_2 = "application/vnd.appd.eum.license+json;v=2.2";
    public static final String MEDIA_TYPE_JSON_VERSION_2_3 = "application/vnd.appd.eum.license+json;v=2.3";
    public static final String MEDIA_TYPE_JSON_VERSION_2_4 = "application/vnd.appd.eum.license+json;v=2.4";
    public static final String MEDIA_TYPE_JSON_VERSION_2_5 = "application/vnd.appd.eum.license+json;v=2.5";
    public static final String MEDIA_TYPE_JSON_VERSION_2_6 = "application/vnd.appd.eum.license+json;v=2.6";
    public static final String MEDIA_TYPE_JSON_VERSION_2_7 = "application/vnd.appd.eum.license+json;v=2.7";
    /**
     * LATEST is an alias, so adding a newer version means adding its constant and re-pointing this
     * line. Code that names LATEST moves with it; code that names a fixed version does not.
     */
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION_2_7;

    @Valid
    public Terms terms;
    /**
     * State declares no constraints, so cascading into it checks nothing at present. Any
     * constraint later put on a State field will be enforced through this annotation without
     * further changes.
     */
    @Valid
    public State state;

    /**
     * Starts with empty, non-null halves so setters can be chained on terms and state at once.
     * Jackson also creates instances through this constructor, so a half missing from incoming
     * JSON stays as this empty object, while an explicit JSON null replaces it with null. A fresh
     * instance fails validation until webLicenseType, webLicenseUnits and webLicenseAllowsOverages
     * are set on its terms.
     */
    public EUMLicense() {
        terms = new Terms();
        state = new State();
    }

    /**
     * Builds new Terms and State from the source's halves, so later changes to the copy's halves
     * do not reach the source's objects. The argument and both of its halves must be non-null,
     * because reading a field through a null reference throws NullPointerException.
     */
    public EUMLicense(EUMLicense eumLicense) {
        this.terms = new Terms(eumLicense.terms);
        this.state = new State(eumLicense.state);
    }

    /**
     * Same Jackson settings as the outer class. Every field here is a wrapper type, so any field
     * left unset is null and is left out of the written JSON. A Terms with nothing set is still
     * written, as an empty JSON object, because NON_NULL only drops nulls.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Terms {

        /**
         * Media types for the terms half on its own, versioned 1.0 and 2.0 through 2.7. This
         * matches the version range of the outer license constants, and LATEST again aliases 2.7.
         */
        public static final String MEDIA_TYPE = "application/vnd.appd.eum.license.terms";
        public static final String MEDIA_TYPE_JSON = "application/vnd.appd.eum.license.terms+json";
        public static final String MEDIA_TYPE_JSON_VERSION_1_0 = "application/vnd.appd.eum.license.terms+json;v=1.0";
        public static final String MEDIA_TYPE_JSON_VERSION_2_0 = "application/vnd.appd.eum.license.terms+json;v=2.0";
        public static final String MEDIA_TYPE_JSON_VERSION_2_1 = "application/vnd.appd.eum.license.terms+json;v=2.1";
        public static final String MEDIA_TYPE_JSON_VERSION_2_2 = "application/vnd.appd.eum.license.terms+json;v=2.2";
        public static final String MEDIA_TYPE_JSON_VERSION_2_3 = "application/vnd.appd.eum.license.terms+json;v=2.3";
        public static final String MEDIA_TYPE_JSON_VERSION_2_4 = "application/vnd.appd.eum.license.terms+json;v=2.4";
        public static final String MEDIA_TYPE_JSON_VERSION_2_5 = "application/vnd.appd.eum.license.terms+json;v=2.5";
        public static final String MEDIA_TYPE_JSON_VERSION_2_6 = "application/vnd.appd.eum.license.terms+json;v=2.6";
        public static final String MEDIA_TYPE_JSON_VERSION_2_7 = "application/vnd.appd.eum.license.terms+json;v=2.7";
        public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION_2_7;

        /**
         * Every field is public and boxed, so null means "not supplied" and is distinct from 0 or
         * false. Code that reads these must test for null before unboxing, because unboxing null
         * throws NullPointerException.
         */
        public Long expirationDate;

        @NotNull
        public String webLicenseType;
        @NotNull
        public Long webLicenseUnits;
        @NotNull
        public Boolean webLicenseAllowsOverages;
        public Long webTrialExpirationDate;

        public String mobileLicenseType;
        public Long mobileLicenseUnits;
        public Boolean mobileLicenseAllowsOverages;
        public Long mobileTrialExpirationDate;

        /**
         * The IoT fields are split: type and expiration date sit here, while units, overages and
         * retention days are declared further down beside the unified group.
         */
        public String iotLicenseType;
        public Long iotLicenseExpirationDate;

        /**
         * synthSchedulingEnabled uses a shorter prefix than its neighbours. Jackson takes the JSON
         * property name from the field name exactly as written, so renaming the field changes the
         * wire format.
         */
        public String syntheticLicenseType;
        public Long syntheticLicenseUnits;
        public Long syntheticTrialExpirationDate;
        public Boolean synthSchedulingEnabled;

        public String syntheticPrivateAgentLicenseType;
        public Long syntheticPrivateAgentLicenseUnits;
        public Long syntheticPrivateAgentTrialExpirationDate;

        /**
         * Each analytics group has a type, an expiration and a retention count in days, and no
         * units or overages fields.
         */
        public String webAnalyticsLicenseType;
        public Long webAnalyticsLicenseExpirationDate;
        public Long webAnalyticsRetentionDays;
        public String mobileAnalyticsLicenseType;
        public Long mobileAnalyticsLicenseExpirationDate;
        public Long mobileAnalyticsRetentionDays;


        /**
         * The unified group has the same four fields as web and mobile. It is followed by a
         * maximum-units value and per-source consumption multipliers.
         */
        public String unifiedLicenseType;
        public Long unifiedLicenseUnits;
        public Boolean unifiedLicenseAllowsOverages;
        public Long unifiedTrialExpirationDate;

        public Long unifiedLicenseMaxUnits;
        /**
         * The multipliers are Double, so equality goes through Double.equals: two NaN values
         * compare equal, and 0.0 differs from -0.0. This affects Terms.equals and hashCode alike.
         */
        public Double unifiedLicenseMobileConsumptionMultiplier;
        public Double unifiedLicenseWebConsumptionMultiplier;
        /**
         * These three fields belong to the IoT group even though they are declared here. equals
         * and hashCode list fields by name, so declaration order has no effect on them.
         */
        public Long iotLicenseUnits;
        public Boolean iotLicenseAllowsOverages;
        public Long iotAnalyticsRetentionDays;
        public Double unifiedLicensePublishedAjaxConsumptionMultiplier;

        /**
         * Leaves every field null. Because a copy constructor also exists, this explicit
         * no-argument constructor is what lets Jackson create a Terms before filling its fields
         * from JSON.
         */
        public Terms() {
        }

        /**
         * Copies every field. String, Long, Boolean and Double are immutable, so sharing the
         * references gives an independent copy. A field added to Terms must also be added here and
         * in equals, hashCode and toString; otherwise copies lose it, and a copy may then compare
         * unequal to its source.
         */
        public Terms(Terms terms) {
            this.expirationDate = terms.expirationDate;
            this.webLicenseType = terms.webLicenseType;
            this.webLicenseUnits = terms.webLicenseUnits;
            this.webLicenseAllowsOverages = terms.webLicenseAllowsOverages;
            this.webTrialExpirationDate = terms.webTrialExpirationDate;
            this.mobileLicenseType = terms.mobileLicenseType;
            this.mobileLicenseUnits = terms.mobileLicenseUnits;
            this.mobileLicenseAllowsOverages = terms.mobileLicenseAllowsOverages;
            this.mobileTrialExpirationDate = terms.mobileTrialExpirationDate;
            this.iotLicenseType = terms.iotLicenseType;
            this.iotLicenseExpirationDate = terms.iotLicenseExpirationDate;
            this.syntheticLicenseType = terms.syntheticLicenseType;
            this.syntheticLicenseUnits = terms.syntheticLicenseUnits;
            this.syntheticTrialExpirationDate = terms.syntheticTrialExpirationDate;
            this.synthSchedulingEnabled = terms.synthSchedulingEnabled;
            this.syntheticPrivateAgentLicenseType = terms.syntheticPrivateAgentLicenseType;
            this.syntheticPrivateAgentLicenseUnits = terms.syntheticPrivateAgentLicenseUnits;
            this.syntheticPrivateAgentTrialExpirationDate = terms.syntheticPrivateAgentTrialExpirationDate;
            this.webAnalyticsLicenseType = terms.webAnalyticsLicenseType;
            this.webAnalyticsLicenseExpirationDate = terms.webAnalyticsLicenseExpirationDate;
            this.webAnalyticsRetentionDays = terms.webAnalyticsRetentionDays;
            this.mobileAnalyticsLicenseType = terms.mobileAnalyticsLicenseType;
            this.mobileAnalyticsLicenseExpirationDate = terms.mobileAnalyticsLicenseExpirationDate;
            this.mobileAnalyticsRetentionDays = terms.mobileAnalyticsRetentionDays;
            this.unifiedLicenseType = terms.unifiedLicenseType;
            this.unifiedLicenseUnits = terms.unifiedLicenseUnits;
            this.unifiedLicenseAllowsOverages = terms.unifiedLicenseAllowsOverages;
            this.unifiedTrialExpirationDate = terms.unifiedTrialExpirationDate;
            this.unifiedLicenseMaxUnits = terms.unifiedLicenseMaxUnits;
            this.unifiedLicenseMobileConsumptionMultiplier = terms.unifiedLicenseMobileConsumptionMultiplier;
            this.unifiedLicenseWebConsumptionMultiplier = terms.unifiedLicenseWebConsumptionMultiplier;
            this.iotLicenseUnits = terms.iotLicenseUnits;
            this.iotLicenseAllowsOverages = terms.iotLicenseAllowsOverages;
            this.iotAnalyticsRetentionDays = terms.iotAnalyticsRetentionDays;
            this.unifiedLicensePublishedAjaxConsumptionMultiplier =
                    terms.unifiedLicensePublishedAjaxConsumptionMultiplier;
        }

        /**
         * Fluent setter: assigns in place and returns this so calls can be chained. It does not
         * copy, so chaining on a Terms that is held elsewhere changes it for every holder. Passing
         * null clears the field, and NON_NULL then leaves it out of the JSON.
         */
        public Terms withExpirationDate(Long expirationDate) {
            this.expirationDate = expirationDate;
            return this;
        }

        public Terms withWebLicenseType(String webLicenseType) {
            this.webLicenseType = webLicenseType;
            return this;
        }

        public Terms withWebLicenseUnits(Long webLicenseUnits) {
            this.webLicenseUnits = webLicenseUnits;
            return this;
        }

        public Terms withWebLicenseAllowsOverages(Boolean webLicenseAllowsOverages) {
            this.webLicenseAllowsOverages = webLicenseAllowsOverages;
            return this;
        }

        public Terms withWebTrialExpirationDate(Long webTrialExpirationDate) {
            this.webTrialExpirationDate = webTrialExpirationDate;
            return this;
        }

        public Terms withMobileLicenseType(String mobileLicenseType) {
            this.mobileLicenseType = mobileLicenseType;
            return this;
        }

        public Terms withMobileLicenseUnits(Long mobileLicenseUnits) {
            this.mobileLicenseUnits = mobileLicenseUnits;
            return this;
        }

        public Terms withMobileLicenseAllowsOverages(Boolean mobileLicenseAllowsOverages) {
            this.mobileLicenseAllowsOverages = mobileLicenseAllowsOverages;
            return this;
        }

        public Terms withMobileTrialExpirationDate(Long mobileTrialExpirationDate) {
            this.mobileTrialExpirationDate = mobileTrialExpirationDate;
            return this;
        }

        /**
         * The IoT setters take short parameter names but assign the iot-prefixed fields, including
         * the units, overages and retention fields declared down beside the unified group.
         */
        public Terms withIotLicenseType(String licenseType) {
            this.iotLicenseType = licenseType;
            return this;
        }

        public Terms withIotLicenseUnits(Long units) {
            this.iotLicenseUnits = units;
            return this;
        }

        public Terms withIotLicenseAllowsOverages(Boolean allowsOverages) {
            this.iotLicenseAllowsOverages = allowsOverages;
            return this;
        }

        public Terms withIotLicenseExpirationDate(Long iotLicenseExpirationDate) {
            this.iotLicenseExpirationDate = iotLicenseExpirationDate;
            return this;
        }

        public Terms withIotAnalyticsRetentionDays(final Long value) {
            this.iotAnalyticsRetentionDays = value;
            return this;
        }

        public Terms withSyntheticLicenseType(String syntheticLicenseType) {
            this.syntheticLicenseType = syntheticLicenseType;
            return this;
        }

        public Terms withSyntheticLicenseUnits(Long syntheticLicenseUnits) {
            this.syntheticLicenseUnits = syntheticLicenseUnits;
            return this;
        }

        public Terms withSynthSchedulingEnabled(Boolean synthSchedulingEnabled) {
            this.synthSchedulingEnabled = synthSchedulingEnabled;
            return this;
        }

        public Terms withSyntheticTrialExpirationDate(Long synthTrialExpirationDate) {
            this.syntheticTrialExpirationDate = synthTrialExpirationDate;
            return this;
        }

        public Terms withSyntheticPrivateAgentLicenseType(String value) {
            this.syntheticPrivateAgentLicenseType = value;
            return this;
        }

        public Terms withSyntheticPrivateAgentLicenseUnits(Long value) {
            this.syntheticPrivateAgentLicenseUnits = value;
            return this;
        }

        public Terms withSyntheticPrivateAgentTrialExpirationDate(Long value) {
            this.syntheticPrivateAgentTrialExpirationDate = value;
            return this;
        }

        /**
         * Sets webAnalyticsLicenseType despite the shorter method name. Jackson uses the field
         * names, not these with... method names, for JSON properties.
         */
        public Terms withWebAnalyticsType(String licenseType) {
            this.webAnalyticsLicenseType = licenseType;
            return this;
        }

        public Terms withWebAnalyticsLicenseExpirationDate(Long expirationDate) {
            this.webAnalyticsLicenseExpirationDate = expirationDate;
            return this;
        }

        /**
         * The method name says Analytic in the singular, but the field it sets is
         * webAnalyticsRetentionDays.
         */
        public Terms withWebAnalyticRetentionDays(Long retentionDays) {
            this.webAnalyticsRetentionDays = retentionDays;
            return this;
        }

        /**
         * Like the web pair above, this sets mobileAnalyticsLicenseType. The next two methods set
         * the mobile analytics expiration date and retention days.
         */
        public Terms withMobileAnalyticsType(String licenseType) {
            this.mobileAnalyticsLicenseType = licenseType;
            return this;
        }

        public Terms withMobileAnalyticsLicenseExpirationDate(Long expirationDate) {
            this.mobileAnalyticsLicenseExpirationDate = expirationDate;
            return this;
        }

        public Terms withMobileAnalyticRetentionDays(Long retentionDays) {
            this.mobileAnalyticsRetentionDays = retentionDays;
            return this;
        }

        public Terms withUnifiedLicenseType(final String unifiedLicenseType) {
            this.unifiedLicenseType = unifiedLicenseType;
            return this;
        }

        public Terms withUnifiedLicenseUnits(final Long unifiedLicenseUnits) {
            this.unifiedLicenseUnits = unifiedLicenseUnits;
            return this;
        }

        public Terms withUnifiedLicenseAllowsOverages(final Boolean unifiedLicenseAllowsOverages) {
            this.unifiedLicenseAllowsOverages = unifiedLicenseAllowsOverages;
            return this;
        }

        public Terms withUnifiedTrialExpirationDate(final Long unifiedTrialExpirationDate) {
            this.unifiedTrialExpirationDate = unifiedTrialExpirationDate;
            return this;
        }

        public Terms withUnifiedLicenseMaxUnits(final Long unifiedLicenseMaxUnits) {
            this.unifiedLicenseMaxUnits = unifiedLicenseMaxUnits;
            return this;
        }

        /**
         * The multiplier setters accept any Double, including null, negative values or NaN.
         * Nothing in this class limits their range.
         */
        public Terms withUnifiedLicenseMobileConsumptionMultiplier(
                final Double unifiedLicenseMobileConsumptionMultiplier) {
            this.unifiedLicenseMobileConsumptionMultiplier = unifiedLicenseMobileConsumptionMultiplier;
            return this;
        }

        public Terms withUnifiedLicenseWebConsumptionMultiplier(final Double unifiedLicenseWebConsumptionMultiplier) {
            this.unifiedLicenseWebConsumptionMultiplier = unifiedLicenseWebConsumptionMultiplier;
            return this;
        }

        public Terms withUnifiedLicensePublishedAjaxConsumptionMultiplier(
                final Double unifiedLicensePublishedAjaxConsumptionMultiplier) {
            this.unifiedLicensePublishedAjaxConsumptionMultiplier = unifiedLicensePublishedAjaxConsumptionMultiplier;
            return this;
        }

        /**
         * Two Terms are equal only when every field matches under Objects.equals, where two nulls
         * count as equal. Example: two instances whose only set field is webLicenseUnits = 100 are
         * equal; if one has 100 and the other null, they differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Comparing getClass instead of using instanceof means a subclass instance never
            // equals a plain Terms. This keeps equality symmetric.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Terms terms = (Terms) o;
            // The && chain stops at the first field that differs. The fields are listed in a
            // different order from their declarations, and only the set of fields compared affects
            // the result.
            return Objects.equals(expirationDate, terms.expirationDate) &&
                   Objects.equals(webLicenseType, terms.webLicenseType) &&
                   Objects.equals(webLicenseUnits, terms.webLicenseUnits) &&
                   Objects.equals(webLicenseAllowsOverages, terms.webLicenseAllowsOverages) &&
                   Objects.equals(webTrialExpirationDate, terms.webTrialExpirationDate) &&
                   Objects.equals(mobileLicenseType, terms.mobileLicenseType) &&
                   Objects.equals(mobileLicenseUnits, terms.mobileLicenseUnits) &&
                   Objects.equals(mobileLicenseAllowsOverages, terms.mobileLicenseAllowsOverages) &&
                   Objects.equals(mobileTrialExpirationDate, terms.mobileTrialExpirationDate) &&
                   Objects.equals(iotLicenseType, terms.iotLicenseType) &&
                   Objects.equals(iotLicenseUnits, terms.iotLicenseUnits) &&
                   Objects.equals(iotLicenseAllowsOverages, terms.iotLicenseAllowsOverages) &&
                   Objects.equals(iotLicenseExpirationDate, terms.iotLicenseExpirationDate) &&
                   Objects.equals(iotAnalyticsRetentionDays, terms.iotAnalyticsRetentionDays) &&
                   Objects.equals(syntheticLicenseType, terms.syntheticLicenseType) &&
                   Objects.equals(syntheticLicenseUnits, terms.syntheticLicenseUnits) &&
                   Objects.equals(syntheticTrialExpirationDate, terms.syntheticTrialExpirationDate) &&
                   Objects.equals(synthSchedulingEnabled, terms.synthSchedulingEnabled) &&
                   Objects.equals(syntheticPrivateAgentLicenseType, terms.syntheticPrivateAgentLicenseType) &&
                   Objects.equals(syntheticPrivateAgentLicenseUnits, terms.syntheticPrivateAgentLicenseUnits) &&
                   Objects.equals(syntheticPrivateAgentTrialExpirationDate,
                           terms.syntheticPrivateAgentTrialExpirationDate) &&
                   Objects.equals(webAnalyticsLicenseType, terms.webAnalyticsLicenseType) &&
                   Objects.equals(webAnalyticsLicenseExpirationDate, terms.webAnalyticsLicenseExpirationDate) &&
                   Objects.equals(webAnalyticsRetentionDays, terms.webAnalyticsRetentionDays) &&
                   Objects.equals(mobileAnalyticsLicenseType, terms.mobileAnalyticsLicenseType) &&
                   Objects.equals(mobileAnalyticsLicenseExpirationDate,
                           terms.mobileAnalyticsLicenseExpirationDate) &&
                   Objects.equals(mobileAnalyticsRetentionDays, terms.mobileAnalyticsRetentionDays) &&
                   Objects.equals(unifiedLicenseType, terms.unifiedLicenseType) &&
                   Objects.equals(unifiedLicenseUnits, terms.unifiedLicenseUnits) &&
                   Objects.equals(unifiedLicenseAllowsOverages, terms.unifiedLicenseAllowsOverages) &&
                   Objects.equals(unifiedTrialExpirationDate, terms.unifiedTrialExpirationDate) &&
                   Objects.equals(unifiedLicenseMaxUnits, terms.unifiedLicenseMaxUnits) &&
                   Objects.equals(unifiedLicenseMobileConsumptionMultiplier,
                           terms.unifiedLicenseMobileConsumptionMultiplier) &&
                   Objects.equals(unifiedLicenseWebConsumptionMultiplier,
                           terms.unifiedLicenseWebConsumptionMultiplier) &&
                   Objects.equals(unifiedLicensePublishedAjaxConsumptionMultiplier,
                           terms.unifiedLicensePublishedAjaxConsumptionMultiplier);
        }

        /**
         * Must stay consistent with equals: two Terms that are equal must return the same hash.
         */
        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares. Objects.hash puts them in an array and
            // folds them as 31 * h + element hash, with null counting as 0. The listing order
            // changes the number, not the consistency. Because the fields are mutable, changing a
            // Terms while it is a key in a hash-based collection makes later lookups miss it.
            return Objects.hash(expirationDate, webLicenseType, webLicenseUnits, webLicenseAllowsOverages,
                    webTrialExpirationDate, mobileLicenseType, mobileLicenseUnits, mobileLicenseAllowsOverages,
                    mobileTrialExpirationDate, iotLicenseType, iotLicenseUnits, iotLicenseAllowsOverages,
                    iotLicenseExpirationDate, syntheticLicenseType, syntheticLicenseUnits,
                    syntheticTrialExpirationDate, synthSchedulingEnabled, syntheticPrivateAgentLicenseType,
                    syntheticPrivateAgentLicenseUnits, syntheticPrivateAgentTrialExpirationDate,
                    webAnalyticsLicenseType, webAnalyticsLicenseExpirationDate, webAnalyticsRetentionDays,
                    mobileAnalyticsLicenseType, mobileAnalyticsLicenseExpirationDate, mobileAnalyticsRetentionDays,
                    unifiedLicenseType,
                    unifiedLicenseUnits, unifiedLicenseAllowsOverages, unifiedTrialExpirationDate,
                    unifiedLicenseMaxUnits, unifiedLicenseMobileConsumptionMultiplier,
                    unifiedLicenseWebConsumptionMultiplier, unifiedLicensePublishedAjaxConsumptionMultiplier,
                    iotAnalyticsRetentionDays);
        }

        /**
         * Produces a debugging string that covers every field, grouped by product.
         */
        @Override
        public String toString() {
            // Strings are wrapped in single quotes, and a null field prints as the literal null.
            // For example, an unset webLicenseType shows as webLicenseType='null', and an unset
            // webLicenseUnits shows as webLicenseUnits=null. The IoT units and overages values are
            // also printed inside quotes.
            return new StringBuilder("Terms{").append("expirationDate=").append(expirationDate)
                    .append(", webLicenseType='").append(webLicenseType).append('\'')
                    .append(", webLicenseUnits=").append(webLicenseUnits)
                    .append(", webLicenseAllowsOverages=").append(webLicenseAllowsOverages)
                    .append(", webTrialExpirationDate=").append(webTrialExpirationDate)
                    .append(", mobileLicenseType='").append(mobileLicenseType).append('\'')
                    .append(", mobileLicenseUnits=").append(mobileLicenseUnits)
                    .append(", mobileLicenseAllowsOverages=").append(mobileLicenseAllowsOverages)
                    .append(", mobileTrialExpirationDate=").append(mobileTrialExpirationDate)
                    .append(", syntheticLicenseType='").append(syntheticLicenseType).append('\'')
                    .append(", syntheticLicenseUnits=").append(syntheticLicenseUnits)
                    .append(", syntheticTrialExpirationDate=").append(syntheticTrialExpirationDate)
                    .append(", synthSchedulingEnabled=").append(synthSchedulingEnabled)
                    .append(", webAnalyticsLicenseType='").append(webAnalyticsLicenseType).append('\'')
                    .append(", webAnalyticsLicenseExpirationDate=").append(webAnalyticsLicenseExpirationDate)
                    .append(", webAnalyticsRetentionDays=").append(webAnalyticsRetentionDays)
                    .append(", mobileAnalyticsLicenseType='").append(mobileAnalyticsLicenseType).append('\'')
                    .append(", mobileAnalyticsLicenseExpirationDate=").append(mobileAnalyticsLicenseExpirationDate)
                    .append(", mobileAnalyticsRetentionDays=").append(mobileAnalyticsRetentionDays)
                    .append(", syntheticPrivateAgentLicenseType='").append(syntheticPrivateAgentLicenseType)
                    .append('\'')
                    .append(", syntheticPrivateAgentLicenseUnits=").append(syntheticPrivateAgentLicenseUnits)
                    .append(", syntheticPrivateAgentTrialExpirationDate=")
                    .append(syntheticPrivateAgentTrialExpirationDate)
                    .append(", unifiedLicenseType='").append(unifiedLicenseType).append('\'')
                    .append(", unifiedLicenseUnits=").append(unifiedLicenseUnits)
                    .append(", unifiedLicenseAllowsOverages=").append(unifiedLicenseAllowsOverages)
                    .append(", unifiedTrialExpirationDate=").append(unifiedTrialExpirationDate)
                    .append(", unifiedLicenseMaxUnits=").append(unifiedLicenseMaxUnits)
                    .append(", unifiedLicenseMobileConsumptionMultiplier=")
                    .append(unifiedLicenseMobileConsumptionMultiplier)
                    .append(", unifiedLicenseWebConsumptionMultiplier=")
                    .append(unifiedLicenseWebConsumptionMultiplier)
                    .append(", unifiedLicensePublishedAjaxConsumptionMultiplier=")
                    .append(unifiedLicensePublishedAjaxConsumptionMultiplier)
                    .append(", iotLicenseType=").append('\'').append(iotLicenseType).append('\'')
                    .append(", iotLicenseUnits=").append('\'').append(iotLicenseUnits).append('\'')
                    .append(", iotLicenseAllowsOverages=").append('\'').append(iotLicenseAllowsOverages).append('\'')
                    .append(", iotLicenseExpirationDate=").append(iotLicenseExpirationDate)
                    .append(", iotAnalyticsRetentionDays=").append(iotAnalyticsRetentionDays)
                    .append('}').toString();
        }
    }

    /**
     * State holds measured usage to set against Terms: consumed and allocated counts plus
     * usage-period bounds for each product. It has the same Jackson settings as Terms and no
     * validation constraints.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class State {

        /**
         * State media types run from 1.0 to 1.7, numbered separately from the license and terms
         * constants. LATEST aliases 1.7.
         */
        public static final String MEDIA_TYPE = "application/vnd.appd.eum.license.state";
        public static final String MEDIA_TYPE_JSON = "application/vnd.appd.eum.license.state+json";
        public static final String MEDIA_TYPE_JSON_VERSION_1_0 = "application/vnd.appd.eum.license.state+json;v=1.0";
        public static final String MEDIA_TYPE_JSON_VERSION_1_1 = "application/vnd.appd.eum.license.state+json;v=1.1";
        public static final String MEDIA_TYPE_JSON_VERSION_1_2 = "application/vnd.appd.eum.license.state+json;v=1.2";
        public static final String MEDIA_TYPE_JSON_VERSION_1_3 = "application/vnd.appd.eum.license.state+json;v=1.3";
        public static final String MEDIA_TYPE_JSON_VERSION_1_4 = "application/vnd.appd.eum.license.state+json;v=1.4";
        public static final String MEDIA_TYPE_JSON_VERSION_1_5 = "application/vnd.appd.eum.license.state+json;v=1.5";
        public static final String MEDIA_TYPE_JSON_VERSION_1_6 = "application/vnd.appd.eum.license.state+json;v=1.6";
        public static final String MEDIA_TYPE_JSON_VERSION_1_7 = "application/vnd.appd.eum.license.state+json;v=1.7";
        public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION_1_7;

        /**
         * All usage fields are nullable Longs. A null means "not reported", not zero, so
         * arithmetic on them has to check for null first.
         */
        public Long webConsumedPageViews;
        public Long webConsumedFreebiePageViews;
        /**
         * The Millis pairs are named as period start and end. Nothing in this class ties a start
         * to its end or to the expiration dates in Terms, so any pair of values is accepted.
         */
        public Long webCurrentUsagePeriodStartMillis;
        public Long webCurrentUsagePeriodEndMillis;
        public Long webAllocatedPageViews;

        public Long consumedMobileAgents;
        public Long mobileCurrentUsagePeriodStartMillis;
        public Long mobileCurrentUsagePeriodEndMillis;
        public Long allocatedMobileAgents;

        public Long consumedSyntheticTime;
        public Long syntheticCurrentUsagePeriodStartMillis;
        public Long syntheticCurrentUsagePeriodEndMillis;
        public Long allocatedSyntheticTime;
        public Long syntheticPrivateAgentUnitsUtilized;
        public Long syntheticPrivateAgentUnitsAllocated;

        /**
         * Unified usage holds a total plus separate web and mobile shares. Nothing here requires
         * the shares to add up to the total.
         */
        public Long unifiedConsumedUsage;
        public Long unifiedCurrentUsagePeriodStartMillis;
        public Long unifiedCurrentUsagePeriodEndMillis;
        public Long unifiedAllocatedUsage;
        public Long webConsumedUnifiedUsage;
        public Long mobileConsumedUnifiedUsage;

        public Long iotCurrentUsagePeriodStartMillis;
        public Long iotCurrentUsagePeriodEndMillis;
        public Long allocatedIotDevices;
        public Long uniqueIotDevices;
        /**
         * These are placed after the IoT group although they are named for web, mobile and other
         * counters. Each one is still covered by the copy constructor, equals, hashCode and
         * toString.
         */
        public Long webConsumedPublishedAjax;
        public Long actualWebConsumedPageViews;
        public Long consumedLiteMobileAgents;
        public Long teMetricIngestionCount;

        /**
         * Leaves every counter null. Jackson needs this no-argument constructor, since the copy
         * constructor also exists.
         */
        public State() {
        }

        /**
         * Copies every counter. Long values are immutable, so the copy shares nothing mutable with
         * the source. The argument must be non-null, or the first field read throws
         * NullPointerException.
         */
        public State(State state) {
            this.webConsumedPageViews = state.webConsumedPageViews;
            this.webConsumedFreebiePageViews = state.webConsumedFreebiePageViews;
            this.webCurrentUsagePeriodStartMillis = state.webCurrentUsagePeriodStartMillis;
            this.webCurrentUsagePeriodEndMillis = state.webCurrentUsagePeriodEndMillis;
            this.webAllocatedPageViews = state.webAllocatedPageViews;
            this.consumedMobileAgents = state.consumedMobileAgents;
            this.mobileCurrentUsagePeriodStartMillis = state.mobileCurrentUsagePeriodStartMillis;
            this.mobileCurrentUsagePeriodEndMillis = state.mobileCurrentUsagePeriodEndMillis;
            this.allocatedMobileAgents = state.allocatedMobileAgents;
            this.consumedSyntheticTime = state.consumedSyntheticTime;
            this.syntheticCurrentUsagePeriodStartMillis = state.syntheticCurrentUsagePeriodStartMillis;
            this.syntheticCurrentUsagePeriodEndMillis = state.syntheticCurrentUsagePeriodEndMillis;
            this.allocatedSyntheticTime = state.allocatedSyntheticTime;
            this.syntheticPrivateAgentUnitsUtilized = state.syntheticPrivateAgentUnitsUtilized;
            this.syntheticPrivateAgentUnitsAllocated = state.syntheticPrivateAgentUnitsAllocated;
            this.unifiedConsumedUsage = state.unifiedConsumedUsage;
            this.unifiedCurrentUsagePeriodStartMillis = state.unifiedCurrentUsagePeriodStartMillis;
            this.unifiedCurrentUsagePeriodEndMillis = state.unifiedCurrentUsagePeriodEndMillis;
            this.unifiedAllocatedUsage = state.unifiedAllocatedUsage;
            this.webConsumedUnifiedUsage = state.webConsumedUnifiedUsage;
            this.mobileConsumedUnifiedUsage = state.mobileConsumedUnifiedUsage;
            this.iotCurrentUsagePeriodStartMillis = state.iotCurrentUsagePeriodStartMillis;
            this.iotCurrentUsagePeriodEndMillis = state.iotCurrentUsagePeriodEndMillis;
            this.allocatedIotDevices = state.allocatedIotDevices;
            this.uniqueIotDevices = state.uniqueIotDevices;
            this.webConsumedPublishedAjax = state.webConsumedPublishedAjax;
            this.actualWebConsumedPageViews = state.actualWebConsumedPageViews;
            this.consumedLiteMobileAgents = state.consumedLiteMobileAgents;
            this.teMetricIngestionCount = state.teMetricIngestionCount;
        }

        /**
         * The State setters follow the Terms pattern: each assigns one field in place and returns
         * this, with null allowed to clear the field.
         */
        public State withWebAllocatedPageViews(Long webAllocatedPageViews) {
            this.webAllocatedPageViews = webAllocatedPageViews;
            return this;
        }

        /**
         * The method name contains Consumed twice, but it sets webConsumedFreebiePageViews.
         */
        public State withWebConsumedFreebieConsumedPageViews(Long webFreebiePageViews) {
            this.webConsumedFreebiePageViews = webFreebiePageViews;
            return this;
        }

        public State withWebConsumedPageViews(Long webConsumedPageViews) {
            this.webConsumedPageViews = webConsumedPageViews;
            return this;
        }

        public State withWebCurrentUsagePeriodStartMillis(Long webCurrentUsagePeriodStartMillis) {
            this.webCurrentUsagePeriodStartMillis = webCurrentUsagePeriodStartMillis;
            return this;
        }

        public State withWebCurrentUsagePeriodEndMillis(Long webCurrentUsagePeriodEndMillis) {
            this.webCurrentUsagePeriodEndMillis = webCurrentUsagePeriodEndMillis;
            return this;
        }

        public State withAllocatedMobileAgents(Long allocatedMobileAgents) {
            this.allocatedMobileAgents = allocatedMobileAgents;
            return this;
        }

        public State withConsumedMobileAgents(Long consumedMobileAgents) {
            this.consumedMobileAgents = consumedMobileAgents;
            return this;
        }

        public State withConsumedLiteMobileAgents(Long consumedLiteMobileAgents) {
            this.consumedLiteMobileAgents = consumedLiteMobileAgents;
            return this;
        }

        public State withMobileCurrentUsagePeriodStartMillis(Long mobileCurrentUsagePeriodStartMillis) {
            this.mobileCurrentUsagePeriodStartMillis = mobileCurrentUsagePeriodStartMillis;
            return this;
        }

        public State withMobileCurrentUsagePeriodEndMillis(Long mobileCurrentUsagePeriodEndMillis) {
            this.mobileCurrentUsagePeriodEndMillis = mobileCurrentUsagePeriodEndMillis;
            return this;
        }

        public State withAllocatedSyntheticTime(Long allocatedSyntheticTime) {
            this.allocatedSyntheticTime = allocatedSyntheticTime;
            return this;
        }

        public State withConsumedSyntheticTime(Long consumedSyntheticTime) {
            this.consumedSyntheticTime = consumedSyntheticTime;
            return this;
        }

        public State withSyntheticCurrentUsagePeriodStartMillis(Long syntheticCurrentUsagePeriodStartMillis) {
            this.syntheticCurrentUsagePeriodStartMillis = syntheticCurrentUsagePeriodStartMillis;
            return this;
        }

        public State withSyntheticCurrentUsagePeriodEndMillis(Long syntheticCurrentUsagePeriodEndMillis) {
            this.syntheticCurrentUsagePeriodEndMillis = syntheticCurrentUsagePeriodEndMillis;
            return this;
        }

        public State withSyntheticPrivateAgentUnitsUtilized(Long syntheticPrivateAgentUnitsUtilized) {
            this.syntheticPrivateAgentUnitsUtilized = syntheticPrivateAgentUnitsUtilized;
            return this;
        }

        public State withSyntheticPrivateAgentUnitsAllocated(Long syntheticPrivateAgentUnitsAllocated) {
            this.syntheticPrivateAgentUnitsAllocated = syntheticPrivateAgentUnitsAllocated;
            return this;
        }

        public State withUnifiedConsumedUsage(Long value) {
            this.unifiedConsumedUsage = value;
            return this;
        }

        public State withUnifiedCurrentUsagePeriodStartMillis(Long value) {
            this.unifiedCurrentUsagePeriodStartMillis = value;
            return this;
        }

        public State withUnifiedCurrentUsagePeriodEndMillis(Long value) {
            this.unifiedCurrentUsagePeriodEndMillis = value;
            return this;
        }

        public State withUnifiedAllocatedUsage(Long value) {
            this.unifiedAllocatedUsage = value;
            return this;
        }

        public State withWebConsumedUnifiedUsage(Long value) {
            this.webConsumedUnifiedUsage = value;
            return this;
        }

        public State withMobileConsumedUnifiedUsage(Long value) {
            this.mobileConsumedUnifiedUsage = value;
            return this;
        }

        /**
         * These method names spell IoT with a capital T while the fields use iot. The field names,
         * not these method names, become the JSON property names.
         */
        public State withIoTCurrentUsagePeriodStartMillis(Long value) {
            this.iotCurrentUsagePeriodStartMillis = value;
            return this;
        }

        public State withIoTCurrentUsagePeriodEndMillis(Long value) {
            this.iotCurrentUsagePeriodEndMillis = value;
            return this;
        }

        public State withAllocatedIoTDevices(Long value) {
            this.allocatedIotDevices = value;
            return this;
        }

        public State withUniqueIotDevices(Long value) {
            this.uniqueIotDevices = value;
            return this;
        }

        public State withWebConsumedPublishedAjax(Long value) {
            this.webConsumedPublishedAjax = value;
            return this;
        }

        public State withActualWebConsumedPageViews(Long actualWebConsumedPageViews) {
            this.actualWebConsumedPageViews = actualWebConsumedPageViews;
            return this;
        }

        /**
         * Sets teMetricIngestionCount; the method name writes TE in capitals.
         */
        public State withTEMetricIngestionCount(Long teMetricIngestionCount) {
            this.teMetricIngestionCount = teMetricIngestionCount;
            return this;
        }

        /**
         * Equal only when all counters match, with null equal to null. As in Terms, the getClass
         * check keeps subclass instances unequal to a plain State.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            State state = (State) o;
            return Objects.equals(webConsumedPageViews, state.webConsumedPageViews) &&
                   Objects.equals(actualWebConsumedPageViews, state.actualWebConsumedPageViews) &&
                   Objects.equals(webConsumedPublishedAjax, state.webConsumedPublishedAjax) &&
                   Objects.equals(webCurrentUsagePeriodStartMillis, state.webCurrentUsagePeriodStartMillis) &&
                   Objects.equals(webCurrentUsagePeriodEndMillis, state.webCurrentUsagePeriodEndMillis) &&
                   Objects.equals(webConsumedFreebiePageViews, state.webConsumedFreebiePageViews) &&
                   Objects.equals(webAllocatedPageViews, state.webAllocatedPageViews) &&
                   Objects.equals(consumedMobileAgents, state.consumedMobileAgents) &&
                   Objects.equals(consumedLiteMobileAgents, state.consumedLiteMobileAgents) &&
                   Objects.equals(mobileCurrentUsagePeriodStartMillis,
                           state.mobileCurrentUsagePeriodStartMillis) &&
                   Objects.equals(mobileCurrentUsagePeriodEndMillis, state.mobileCurrentUsagePeriodEndMillis) &&
                   Objects.equals(allocatedMobileAgents, state.allocatedMobileAgents) &&
                   Objects.equals(consumedSyntheticTime, state.consumedSyntheticTime) &&
                   Objects.equals(syntheticCurrentUsagePeriodStartMillis,
                           state.syntheticCurrentUsagePeriodStartMillis) &&
                   Objects.equals(syntheticCurrentUsagePeriodEndMillis,
                           state.syntheticCurrentUsagePeriodEndMillis) &&
                   Objects.equals(allocatedSyntheticTime, state.allocatedSyntheticTime) &&
                   Objects.equals(syntheticPrivateAgentUnitsAllocated,
                           state.syntheticPrivateAgentUnitsAllocated) &&
                   Objects.equals(syntheticPrivateAgentUnitsUtilized, state.syntheticPrivateAgentUnitsUtilized) &&
                   Objects.equals(unifiedConsumedUsage, state.unifiedConsumedUsage) &&
                   Objects.equals(unifiedCurrentUsagePeriodStartMillis,
                           state.unifiedCurrentUsagePeriodStartMillis) &&
                   Objects.equals(unifiedCurrentUsagePeriodEndMillis, state.unifiedCurrentUsagePeriodEndMillis) &&
                   Objects.equals(unifiedAllocatedUsage, state.unifiedAllocatedUsage) &&
                   Objects.equals(webConsumedUnifiedUsage, state.webConsumedUnifiedUsage) &&
                   Objects.equals(mobileConsumedUnifiedUsage, state.mobileConsumedUnifiedUsage) &&
                   Objects.equals(iotCurrentUsagePeriodStartMillis,
                           state.iotCurrentUsagePeriodStartMillis) &&
                   Objects.equals(iotCurrentUsagePeriodEndMillis, state.iotCurrentUsagePeriodEndMillis) &&
                   Objects.equals(allocatedIotDevices, state.allocatedIotDevices) &&
                   Objects.equals(uniqueIotDevices, state.uniqueIotDevices) &&
                   Objects.equals(teMetricIngestionCount, state.teMetricIngestionCount);
        }


        /**
         * Must stay consistent with equals: two State objects that are equal must return the same
         * hash.
         */
        @Override
        public int hashCode() {
            // Covers the same fields as equals, in a different order, which changes the hash
            // number only. Because the counters are mutable, a State used as a HashMap key or
            // HashSet member must not be changed afterwards, or lookups will miss it.
            return Objects.hash(webConsumedPageViews, webCurrentUsagePeriodStartMillis, webCurrentUsagePeriodEndMillis,
                    webConsumedFreebiePageViews, webConsumedPublishedAjax, webAllocatedPageViews, consumedMobileAgents,
                    mobileCurrentUsagePeriodStartMillis,
                    mobileCurrentUsagePeriodEndMillis, allocatedMobileAgents, consumedSyntheticTime,
                    syntheticCurrentUsagePeriodStartMillis, syntheticCurrentUsagePeriodEndMillis,
                    allocatedSyntheticTime,
                    syntheticPrivateAgentUnitsAllocated, syntheticPrivateAgentUnitsUtilized, unifiedConsumedUsage,
                    unifiedCurrentUsagePeriodStartMillis,
                    unifiedCurrentUsagePeriodEndMillis, unifiedAllocatedUsage, webConsumedUnifiedUsage,
                    mobileConsumedUnifiedUsage,
                    iotCurrentUsagePeriodStartMillis, iotCurrentUsagePeriodEndMillis, allocatedIotDevices,
                    uniqueIotDevices, actualWebConsumedPageViews, consumedLiteMobileAgents, teMetricIngestionCount);
        }

        @Override
        public String toString() {
            // Each counter prints as name=value with nothing quoted, and an unset one prints as,
            // for example, uniqueIotDevices=null.
            return new StringBuilder("State{").append("webConsumedPageViews=").append(webConsumedPageViews)
                    .append(", actualWebConsumedPageViews=").append(actualWebConsumedPageViews)
                    .append(", webConsumedPublishedAjax=").append(webConsumedPublishedAjax)
                    .append(", webCurrentUsagePeriodStartMillis=").append(webCurrentUsagePeriodStartMillis)
                    .append(", webCurrentUsagePeriodEndMillis=").append(webCurrentUsagePeriodEndMillis)
                    .append(", webConsumedFreebiePageViews=").append(webConsumedFreebiePageViews)
                    .append(", webAllocatedPageViews=").append(webAllocatedPageViews)
                    .append(", consumedMobileAgents=").append(consumedMobileAgents)
                    .append(", consumedLiteMobileAgents=").append(consumedLiteMobileAgents)
                    .append(", mobileCurrentUsagePeriodStartMillis=")
                    .append(mobileCurrentUsagePeriodStartMillis)
                    .append(", mobileCurrentUsagePeriodEndMillis=").append(mobileCurrentUsagePeriodEndMillis)
                    .append(", allocatedMobileAgents=").append(allocatedMobileAgents)
                    .append(", consumedSyntheticTime=").append(consumedSyntheticTime)
                    .append(", syntheticCurrentUsagePeriodStartMillis=")
                    .append(syntheticCurrentUsagePeriodStartMillis)
                    .append(", syntheticCurrentUsagePeriodEndMillis=")
                    .append(syntheticCurrentUsagePeriodEndMillis)
                    .append(", allocatedSyntheticTime=").append(allocatedSyntheticTime)
                    .append(", syntheticPrivateAgentUnitsAllocated=")
                    .append(syntheticPrivateAgentUnitsAllocated)
                    .append(", syntheticPrivateAgentUnitsUtilized=")
                    .append(syntheticPrivateAgentUnitsUtilized)
                    .append(", unifiedConsumedUsage=").append(unifiedConsumedUsage)
                    .append(", unifiedCurrentUsagePeriodStartMillis=")
                    .append(unifiedCurrentUsagePeriodStartMillis)
                    .append(", unifiedCurrentUsagePeriodEndMillis=").append(unifiedCurrentUsagePeriodEndMillis)
                    .append(", unifiedAllocatedUsage=").append(unifiedAllocatedUsage)
                    .append(", webConsumedUnifiedUsage=").append(webConsumedUnifiedUsage)
                    .append(", mobileConsumedUnifiedUsage=").append(mobileConsumedUnifiedUsage)
                    .append(", iotCurrentUsagePeriodStartMillis=").append(iotCurrentUsagePeriodStartMillis)
                    .append(", iotCurrentUsagePeriodEndMillis=").append(iotCurrentUsagePeriodEndMillis)
                    .append(", allocatedIotDevices=").append(allocatedIotDevices)
                    .append(", uniqueIotDevices=").append(uniqueIotDevices)
                    .append(", teMetricIngestionCount=").append(teMetricIngestionCount)
                    .append('}').toString();
        }
    }

    /**
     * Two licenses are equal when their halves are equal, and a null half is equal only to a null
     * half. The comparison is delegated to State.equals and Terms.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EUMLicense eumLicense = (EUMLicense) o;

        // Checks state before terms. The ternary handles a null half on this side; when this side
        // is non-null, State.equals returns false for a null argument because of its own null
        // check.
        if (state != null ? !state.equals(eumLicense.state) : eumLicense.state != null) {
            return false;
        }
        if (terms != null ? !terms.equals(eumLicense.terms) : eumLicense.terms != null) {
            return false;
        }

        return true;
    }

    /**
     * Kept consistent with equals by hashing exactly the two halves that equals compares.
     */
    @Override
    public int hashCode() {
        // Combines the halves with a multiplier of 31, with a null half counting as 0. Example: a
        // terms hash of 7 and a state hash of 3 give 7 * 31 + 3 = 220, and two null halves give 0.
        // Integer overflow just wraps, which does no harm to a hash.
        int result = terms != null ? terms.hashCode() : 0;
        result = 31 * result + (state != null ? state.hashCode() : 0);
        return result;
    }

    /**
     * Delegates to the toString of each half, producing a nested debugging string.
     */
    @Override
    public String toString() {
        // String concatenation calls toString on each half, and a null half prints as null. This
        // keeps the method working when a half has been set to null, for example by a JSON null
        // during deserialization.
        return "EUMLicense{" + "terms=" + terms + ", state=" + state + '}';
    }
}
