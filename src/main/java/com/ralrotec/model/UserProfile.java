/*
 * Interface for the movie at the head of a schedule group, exposing its id, name and subtitle.
 */
package com.ralrotec.model;

/**
 * The movie heading a group of shows in a cinema's schedule; MovieGroup is the class that
 * carries it.
 */
public interface UserProfile
{
	String getId();

	String getName();

	String getSubtitle();
}
