/*
 * Data holder for one movie, read by the lists, the detail page and the trailer list. All values
 * are kept as server text, not parsed, and many getters return the same field under different
 * names for different callers. Only the remind flag and the want count have setters, because those
 * are the two values the "want to see" toggle rewrites in place.
 */
package com.ralrotec.model;

/**
 * A movie of the hot and coming lists, the detail page and the trailer list. The remind flag
 * ("1" reminded, "0" not) and the want count change when the user flips "want to see".
 */
public class Record
{
	public String id;
	public String name;
	public String subtitle;
	/** Format code; its first character 3, 4 or 5 marks 3D, IMAX or IMAX 3D. */
	public String format;
	public String showCount;
	public String score;
	public String voteCount;
	public String posterUrl;
	public String director;
	public String actors;
	public String genre;
	public String language;
	/** Minutes. */
	public String duration;
	public String releaseDate;
	public String wantCount;
	public String remindFlag;
	public String remindTime;
	public String trailerUrl;
	/** Null while the movie cannot be booked yet. */
	public String bookingInfo;

	public String getId() {
		return id;
	}

	/**
	 * Returns the movie's own id, the same as getId.
	 */
	public String getCinemaId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMovieName() {
		return name;
	}

	/**
	 * Returns name, so getName, getMovieName and getTitle always agree.
	 */
	public String getTitle() {
		return name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * Same field as getFormat; callers check its first character.
	 */
	public String getFormatCode() {
		return format;
	}

	public String getShowCount() {
		return showCount;
	}

	public String getScore() {
		return score;
	}

	public String getVoteCount() {
		return voteCount;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public String getImageUrl() {
		return posterUrl;
	}

	/**
	 * getPosterUrl, getImageUrl and getPicUrl all return posterUrl.
	 */
	public String getPicUrl() {
		return posterUrl;
	}

	public String getDirector() {
		return director;
	}

	public String getActors() {
		return actors;
	}

	public String getGenre() {
		return genre;
	}

	public String getLanguage() {
		return language;
	}

	public String getDuration() {
		return duration;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public String getWantCount() {
		return wantCount;
	}

	public String getFollowCount() {
		return wantCount;
	}

	/**
	 * Reads wantCount; getWantCount, getFollowCount and getRemindCount are the same value.
	 */
	public String getRemindCount() {
		return wantCount;
	}

	/**
	 * Replaces wantCount, so all three count getters show the new text right away.
	 */
	public void setRemindCount(String remindCount) {
		this.wantCount = remindCount;
	}

	public String getRemindFlag() {
		return remindFlag;
	}

	public String getRemindStatus() {
		return remindFlag;
	}

	public String getRemindState() {
		return remindFlag;
	}

	/**
	 * Expected to be "1" or "0"; the text is not checked here.
	 */
	public void setRemindFlag(String remindFlag) {
		this.remindFlag = remindFlag;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public String getTrailerUrl() {
		return trailerUrl;
	}

	public String getBookingInfo() {
		return bookingInfo;
	}
}
