package com.ralrotec.model;

/**
 * A city: the one the user has selected, or an entry of the city list. Its id is also called its
 * code and location, and its name its address text.
 */
public class GeoRange
{
	public String cityId;
	public String cityName;
	/** For the letter index of the city list. */
	public String pinyin;
	public Double longitude;
	public Double latitude;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityCode() {
		return cityId;
	}

	public void setCityCode(String cityCode) {
		this.cityId = cityCode;
	}

	public String getLocation() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAddressText() {
		return cityName;
	}

	public void setAddressText(String addressText) {
		this.cityName = addressText;
	}

	public String getPinyin() {
		return pinyin;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = Double.valueOf(longitude);
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = Double.valueOf(latitude);
	}
}
