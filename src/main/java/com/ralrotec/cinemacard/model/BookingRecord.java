/*
 * Plain serializable holder whose public text fields are filled and read directly, with no logic;
 * even counts, money and points stay as text, so a reader has to parse them itself.
 */
package com.ralrotec.cinemacard.model;

import java.io.Serializable;

/**
 * A member card order or booking (the "bookOrderDetail" extra): the movie, cinema, hall, show,
 * seats, ticket count, money, points, the card's balance after it, and its status text.
 */
public class BookingRecord implements Serializable
{
	public String orderId;
	public String movieName;
	public String cinemaName;
	public String director;
	public String mainActor;
	public String movieTime;
	public String movieType;
	public String showDate;
	public String showTime;
	public String hallName;
	public String seats;
	public String ticketCount;
	public String totalMoney;
	public String totalJifen;
	public String cardBalance;
	public String dealTime;
	public String statusText;
	public String buyTickets;
}
