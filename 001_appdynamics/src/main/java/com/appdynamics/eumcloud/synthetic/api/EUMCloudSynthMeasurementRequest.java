/*
 * Carries the account name, license key, app key and measurement spec for one synthetic
 * measurement request. The fields are public, so they can be set directly or through the
 * with-methods. Each with-method returns this same object, so calls can be chained.
 */
package com.appdynamics.eumcloud.synthetic.api;

import com.appdynamics.eumcloud.synthetic.EUMCloudSynthMeasurementSpec;

@Deprecated
public class EUMCloudSynthMeasurementRequest {

    public String eumAccountName;
    public String eumLicenseKey;
    public String appKey;
    public EUMCloudSynthMeasurementSpec spec;

    public EUMCloudSynthMeasurementRequest withEumAccountName(String eumAccountName) {
        this.eumAccountName = eumAccountName;
        return this;
    }

    public EUMCloudSynthMeasurementRequest withEumLicenseKey(String eumLicenseKey) {
        this.eumLicenseKey = eumLicenseKey;
        return this;
    }

    public EUMCloudSynthMeasurementRequest withAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public EUMCloudSynthMeasurementRequest withSpec(EUMCloudSynthMeasurementSpec spec) {
        this.spec = spec;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field, including the license key, and uses the spec's own toString for the
        // spec.
        return "EUMCloudSynthMeasurementRequest{" +
                "eumAccountName='" + eumAccountName + '\'' +
                ", eumLicenseKey='" + eumLicenseKey + '\'' +
                ", appKey='" + appKey + '\'' +
                ", spec=" + spec +
                '}';
    }
}
