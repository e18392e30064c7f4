package com.ralrotec.net;

/**
 * Error kinds handed to a screen's handleNetworkError.
 */
public class NetConstants {
	/** The server answered with an error, or the answer could not be read. */
	public static final int ERROR_EXCEPTION = 1;
}
