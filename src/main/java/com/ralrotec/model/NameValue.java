/*
 * Plain pair of public text fields with no accessors.
 */
package com.ralrotec.model;

/**
 * A movie of a promotion: name is its id and value its title.
 */
public class NameValue
{
	public String name;
	public String value;
}
