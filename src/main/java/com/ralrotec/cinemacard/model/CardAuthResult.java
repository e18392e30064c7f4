package com.ralrotec.cinemacard.model;

/**
 * CardSession under the name the card login page reads the login result by.
 */
public class CardAuthResult extends CardSession
{
}
