package com.appdynamics.eumcloud.data.dto;

public class IoTNetworkRequestEvent extends IoTEvent {
}
