/*
 * Enumerates server kinds as constants, with ALL declared first among them.
 */
package com.appdynamics.eum;

public enum ServerType {
  ALL,
  COLLECTOR,
  AGGREGATOR,
  MONITOR,
  CRASH_PROCESSOR,
  DEXGEN_SERVER,
  API_SERVER,
  SESSIONIZER,
  ACCOUNT_CACHE_SERVICE,
  DECORATOR,
  GEOMAP,
  EVENT_GROUPER,
  LICENSE_SERVICE,
  USER_JOURNEY_QUERY,
  TELEMETRY,
}
