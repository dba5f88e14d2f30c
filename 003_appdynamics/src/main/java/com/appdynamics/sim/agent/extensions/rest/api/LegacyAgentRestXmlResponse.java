/*
 * An XML reply for legacy endpoints, written as a response element with response-code first and
 * execution-output second, in propOrder order.
 */
package com.appdynamics.sim.agent.extensions.rest.api;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import lombok.NoArgsConstructor;

/**
 * JAXB needs the no-argument constructor. The private constructor leaves the static factory as the
 * only other way to build one.
 */
@NoArgsConstructor
@XmlRootElement(name = "response")
@XmlType(propOrder = { "responseCode", "executionOutput" })
public class LegacyAgentRestXmlResponse {

    // The code that marks a success, written to the response-code element.
    private static final int SUCCESS_RESPONSE = 0;
    private static final int FAILURE_RESPONSE = 1;

    private int responseCode;
    private String executionOutput;

    // For example, createSuccessResponse("ok") produces response-code 0 and execution-output "ok".
    public static LegacyAgentRestXmlResponse createSuccessResponse(String executionOutput) {
        return new LegacyAgentRestXmlResponse(SUCCESS_RESPONSE, executionOutput);
    }

    private LegacyAgentRestXmlResponse(int responseCode, String executionOutput) {
        this.responseCode = responseCode;
        this.executionOutput = executionOutput;
    }

    @XmlElement(name = "response-code")
    public int getResponseCode() {
        return responseCode;
    }

    @XmlElement(name = "execution-output")
    public String getExecutionOutput() {
        return executionOutput;
    }

}
