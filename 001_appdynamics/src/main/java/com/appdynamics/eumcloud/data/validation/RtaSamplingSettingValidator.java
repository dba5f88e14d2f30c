/*
 * Accepts only non-blank values that parse as a number from 0 to 100 inclusive, so "100" passes
 * while "100.5", "-1" or "abc" fail.
 */
package com.appdynamics.eumcloud.data.validation;

import org.apache.commons.lang.StringUtils;

public class RtaSamplingSettingValidator implements JsonAwareContextValidator {
    @Override
    public boolean validate(String jsonValue) {
        if(StringUtils.isBlank(jsonValue)){
            return false;
        } else {
            try {
                double value = Double.parseDouble(jsonValue);
                // NaN fails both comparisons and is rejected.
                if(!(value >= 0 && value <= 100)){
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
