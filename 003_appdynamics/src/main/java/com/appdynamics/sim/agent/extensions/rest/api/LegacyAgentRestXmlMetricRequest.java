/*
 * An XML request body for legacy metric posts: a request root element whose repeated metric
 * children fill the list.
 */
package com.appdynamics.sim.agent.extensions.rest.api;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@NoArgsConstructor
@AllArgsConstructor
@XmlRootElement(name = "request")
public class LegacyAgentRestXmlMetricRequest {

    private List<LegacyAgentXmlMetricItem> metrics;

    /**
     * JAXB binds through this annotated getter and the setter Lombok generates.
     */
    @XmlElement(name = "metric")
    public List<LegacyAgentXmlMetricItem> getMetrics() {
        return metrics;
    }

}
