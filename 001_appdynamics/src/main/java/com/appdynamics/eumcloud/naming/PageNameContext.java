package com.appdynamics.eumcloud.naming;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * What a page is named from: its URL and, where known, a name the user configured, the HTTP method
 * and the form-encoded POST parameters.
 */
@Getter
@Setter
@ToString
public class PageNameContext {
    private final String url;
    private String userConfiguredPageName;
    private String httpMethod;
    private String postParams;

    public PageNameContext(String url) {
        this.url = url;
    }
}
