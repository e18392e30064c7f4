/*
 * Serializable so that a card, or a saved CardInfo, can travel as an extra; usable defaults to
 * false.
 */
package com.ralrotec.model;

import java.io.Serializable;

/**
 * A member card as the usable-card check sees it: its number and whether it can pay at the
 * chosen cinema. The saved cards are CardInfo, which extends it.
 */
public class MemberCard implements Serializable
{
	public String cardNumber;
	public boolean usable;
}
