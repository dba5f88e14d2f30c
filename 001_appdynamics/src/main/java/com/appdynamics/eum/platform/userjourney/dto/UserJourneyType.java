/*
 * Names three kinds of user-journey records: nodes, edges and QoS.
 */
package com.appdynamics.eum.platform.userjourney.dto;

public enum UserJourneyType {
    Node, Edge, QOS
}
