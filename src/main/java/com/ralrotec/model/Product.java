/*
 * Serializable data holder for a cinema row, passed whole between screens as an intent extra, so
 * every field type must stay serializable. Most fields are public and filled one by one, while
 * many getters return the same field under several names so different adapters can read it. price
 * holds the distance, and it is what the lists sort by. Through ShowDate, the same class serves as
 * a date entry of a movie's schedule.
 */
package com.ralrotec.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A cinema of the city's list, a favourite or a promotion (the "CINEMA_INFO" extra). The lists of
 * cinemas showing a movie also use it for each cinema on a date (title is the movie, showDate the
 * date) and for the dates themselves (showDate, dayName and title). price holds the distance from
 * the user in metres, which the lists sort and show.
 */
public class Product implements Serializable, ShowDate
{
	/**
	 * Read by getId and getCinemaId alike.
	 */
	public String id;
	public String name;
	public String cinemaCode;
	public String address;
	public String phone;
	public String play;
	public String movie;
	public String area;
	public String areaId;
	public String canBuy;
	public String canCard;
	public String canCoupon;
	public String route;
	public String facilities;
	public String notice;
	public String url;
	public String cinemaFeatures;
	/**
	 * Boxed, so it stays null until setLongitude runs; unboxing it before then throws.
	 */
	public Double longitude;
	public Double latitude;
	/** Distance in metres. */
	public Double price;
	public String cineGoods;
	public String havePromo;
	public String promoId;
	public String promoDesc;
	/** Feature ids. */
	public ArrayList<String> features = new ArrayList<String>();
	public String title;
	public String showDate;
	public String dayName;

	public String getId() {
		return id;
	}

	/**
	 * Same value as getId, kept for callers that name it as a cinema id.
	 */
	public String getCinemaId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getCinemaName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCinemaName(String name) {
		this.name = name;
	}

	public String getCinemaCode() {
		return cinemaCode;
	}

	/**
	 * Returns cinemaCode as well, so getCinemaCode and getCinemaNo never differ.
	 */
	public String getCinemaNo() {
		return cinemaCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPlay(String play) {
		this.play = play;
	}

	public void setMovie(String movie) {
		this.movie = movie;
	}

	public String getAreaName() {
		return area;
	}

	/**
	 * Returns area, like getAreaName; areaId is the separate id field.
	 */
	public String getDistrict() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setCanBuy(String canBuy) {
		this.canBuy = canBuy;
	}

	public void setCanCard(String canCard) {
		this.canCard = canCard;
	}

	public void setCanCoupon(String canCoupon) {
		this.canCoupon = canCoupon;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCinemaFeatures(String cinemaFeatures) {
		this.cinemaFeatures = cinemaFeatures;
	}

	public Double getLongitude() {
		return longitude;
	}

	/**
	 * Double.valueOf throws NumberFormatException on non-numeric text and NullPointerException on
	 * null, so a missing coordinate fails here instead of leaving the field null.
	 */
	public void setLongitude(String longitude) {
		this.longitude = Double.valueOf(longitude);
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = Double.valueOf(latitude);
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	/**
	 * Writes into price, the same field setPrice uses; a later call to either replaces the other's
	 * value.
	 */
	public void setDistance(Double distance) {
		this.price = distance;
	}

	public String getTitle() {
		return title;
	}

	public String getShowTitle() {
		return title;
	}

	public String getShowDate() {
		return showDate;
	}

	/**
	 * ShowDate's method, so schedule code can read a date entry's showDate through the interface.
	 */
	public String getDate() {
		return showDate;
	}
}
