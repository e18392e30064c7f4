/*
 * Three URLs for one movie still, each read by a different view.
 */
package com.ralrotec.model;

/**
 * A still of a movie: imageUrl is the thumbnail on the detail page, photoUrl the full-screen
 * picture, and linkUrl the page a still may link to.
 */
public class StagePhoto
{
	public String imageUrl;
	public String photoUrl;
	public String linkUrl;
}
