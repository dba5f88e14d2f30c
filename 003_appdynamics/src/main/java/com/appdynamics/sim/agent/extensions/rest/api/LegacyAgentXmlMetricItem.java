/*
 * One legacy metric, carried as a metric element whose name, value and type are XML attributes
 * rather than child elements.
 */
package com.appdynamics.sim.agent.extensions.rest.api;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@NoArgsConstructor
@AllArgsConstructor
@XmlRootElement(name = "metric")
public class LegacyAgentXmlMetricItem {

    private String name;
    private long value;
    private String type;

    /**
     * JAXB reads each attribute through its annotated getter and fills it through the setter
     * Lombok generates.
     */
    @XmlAttribute(name = "name")
    public String getName() {
        return name;
    }

    @XmlAttribute(name = "value")
    public long getValue() {
        return value;
    }

    @XmlAttribute(name = "type")
    public String getType() {
        return type;
    }
}
