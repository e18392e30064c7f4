/*
 * Plain holder that pairs an id with the name shown for it; both fields are public and set
 * directly by callers.
 */
package com.ralrotec.model;

/**
 * An id and the name it stands for.
 */
public class Pair
{
	public String id;
	public String name;
}
