package com.appdynamics.eum.platform.userjourney.query.api.query;

import java.util.Objects;

/**
 * Holds one named Double measurement and has chainable setters. Equality and hash use both name
 * and boxed value, so a null value matches only another null. Double equality treats NaN as equal
 * to NaN but 0.0 as unequal to -0.0.
 */
public class QoS {

  private String name;
  private Double value;

  public String getName() {
    return name;
  }

  public QoS setName(String name) {
    this.name = name;
    return this;
  }

  public Double getValue() {
    return value;
  }

  public QoS setValue(Double value) {
    this.value = value;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    QoS qoS = (QoS) o;
    return Objects.equals(name, qoS.name) &&
        Objects.equals(value, qoS.value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, value);
  }
}
