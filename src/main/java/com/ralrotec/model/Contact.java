/*
 * Plain holder with one public field and its getter.
 */
package com.ralrotec.model;

/**
 * A contact of a movie's detail page.
 */
public class Contact
{
	public String phone;

	public String getPhone() {
		return phone;
	}
}
