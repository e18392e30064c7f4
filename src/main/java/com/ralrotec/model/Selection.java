/*
 * Holds one card number with a flag that marks it as usable for payment.
 */
package com.ralrotec.model;

/**
 * A card number from the usable-card check, selected when the card can pay at the cinema.
 */
public class Selection
{
	public String label;
	public boolean selected;
}
