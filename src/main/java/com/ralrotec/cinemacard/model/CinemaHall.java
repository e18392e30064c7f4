/*
 * Lets a page read a show's cinema id and name without depending on HallInfo itself.
 */
package com.ralrotec.cinemacard.model;

import java.io.Serializable;

/**
 * The cinema of a show handed to the card login page as "selectHall"; HallInfo is the class
 * that carries it.
 */
public interface CinemaHall extends Serializable
{
	String getCinemaId();

	String getCinemaName();
}
