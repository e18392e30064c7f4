package com.ralrotec.cinemacard.model;

/**
 * CardState under the name the card login page reads it by: the cinema chosen for the card.
 */
public class SelectedCinema extends CardState
{
}
