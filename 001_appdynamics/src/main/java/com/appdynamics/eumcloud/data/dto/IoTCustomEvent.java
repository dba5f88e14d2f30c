package com.appdynamics.eumcloud.data.dto;

public class IoTCustomEvent extends IoTEvent {
}
