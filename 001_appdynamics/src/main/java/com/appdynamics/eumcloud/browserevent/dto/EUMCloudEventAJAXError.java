/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.appdynamics.eumcloud.browserevent.dto;

public class EUMCloudEventAJAXError {
}
