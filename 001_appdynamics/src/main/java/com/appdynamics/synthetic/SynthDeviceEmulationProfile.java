/*
 * Describes a browser device to emulate as a JSON bean checked by Bean Validation: name,
 * description, user agent, screen size, pixel ratio, touch support and a default flag. Every field
 * but name is nullable, and with NON_NULL inclusion, unset fields are left out of the JSON. Fluent
 * setters build a profile, and equals and hashCode compare all eight fields so profiles can be
 * matched by value.
 */
package com.appdynamics.synthetic;

import org.hibernate.validator.constraints.NotEmpty;
import org.hibernate.validator.constraints.Range;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Objects;

import javax.annotation.Nullable;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SynthDeviceEmulationProfile
{
	public static final String MEDIA_TYPE = "application/vnd.appd.synth.device.emulation.profile";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	/**
	 * There is no separate 1.0 constant here; LATEST carries the version suffix directly.
	 */
	public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";

	@NotEmpty(message = "Device name is mandatory")
	public String name;
	@Nullable
	@Size(min = 0, max = 2048, message = "Device emulation description should be less than or equal to 2048 characters")
	public String description;
	@Nullable
	public Boolean isDefault;
	@Nullable
	@Size(min = 0, max = 760, message = "User agent value must be less than or equal to 760 characters")
	public String userAgent;
	@Nullable
	@Min(value = 50, message = "Device width must be greater than 50")
	public Integer width;
	@Nullable
	@Min(value = 50, message = "Device height must be greater than 50")
	public Integer height;
	@Nullable
	@Range(min = 1L, max = 10L, message = "Pixel ratio must be between 1 and 10")
	public Double pixelRatio;
	@Nullable
	public Boolean touch;

	@JsonIgnore
	public boolean isDefaultProfile()
	{
		return isDefault != null && isDefault;
	}

	public SynthDeviceEmulationProfile withWidth(Integer width) { this.width = width; return this; }

	public SynthDeviceEmulationProfile withHeight(Integer height) { this.height = height; return this; }

	public SynthDeviceEmulationProfile withPixelRatio(Double pixelRatio) { this.pixelRatio = pixelRatio; return this; }

	public SynthDeviceEmulationProfile withName(String name) { this.name = name; return this; }

	public SynthDeviceEmulationProfile withDescription(@Nullable String description) { this.description = description; return this; }

	public SynthDeviceEmulationProfile withUserAgent(@Nullable String userAgent) { this.userAgent = userAgent; return this; }

	public SynthDeviceEmulationProfile withIsDefault(Boolean aDefault) { isDefault = aDefault; return this; }

	public SynthDeviceEmulationProfile withTouch(Boolean touch) { this.touch = touch; return this; }

	@Override
	public String toString()
	{
		return "SynthDeviceEmulationProfile{" +
				   "name='" + name + '\'' +
				   ", description='" + description + '\'' +
				   ", isDefault=" + isDefault +
				   ", userAgent='" + userAgent + '\'' +
				   ", width=" + width +
				   ", height=" + height +
				   ", pixelRatio=" + pixelRatio +
				   ", touch=" + touch +
				   '}';
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		SynthDeviceEmulationProfile that = (SynthDeviceEmulationProfile) o;
		// Boxed fields are compared with Guava's null-tolerant equal, so null matches only null. A
		// profile with width 50 differs from one whose width is unset.
		return Objects.equal(name, that.name) &&
				   Objects.equal(description, that.description) &&
				   Objects.equal(isDefault, that.isDefault) &&
				   Objects.equal(userAgent, that.userAgent) &&
				   Objects.equal(width, that.width) &&
				   Objects.equal(height, that.height) &&
				   Objects.equal(pixelRatio, that.pixelRatio) &&
				   Objects.equal(touch, that.touch);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(name, description, isDefault, userAgent, width, height, pixelRatio, touch);
	}
}
