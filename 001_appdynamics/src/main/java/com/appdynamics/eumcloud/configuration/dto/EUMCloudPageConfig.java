/*
 * Adds no members; EUMCloudConfigProperties keeps every JSON property and writes it back.
 */
package com.appdynamics.eumcloud.configuration.dto;

public class EUMCloudPageConfig extends EUMCloudConfigProperties {
}
