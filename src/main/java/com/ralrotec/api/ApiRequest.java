/*
 * Holds what every request shares: static settings sent with each call, the request's outcome
 * flags, and the signing helpers. A subclass puts its parameters in a map, and appendSignedParams
 * sorts them into a query, signs that query with MD5 and appends the signature as the last pair.
 * parseResponse is the single hook for reading the reply.
 */
package com.ralrotec.api;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.R;
import com.ralrotec.config.Md5Helper;
import com.ralrotec.util.LogUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Base of every server request. A subclass builds requestUrl (a signed GET query on apiHost or
 * cineApiHost) in its constructor, and NetworkActiviy sends it and hands the reply body to
 * parseResponse. A POST carries two form pairs: getSubmitKey()=getBody() and
 * getCategory()=getOrderSaleCode().
 */
public abstract class ApiRequest {
	/** The message of the last failed request, shown by the error views and toasts. */
	public static String networkErrorMessage = "";
	public static String appVersion;
	public static String groupCode;
	public static String sourceId;

	protected String logTag = "ApiRequest";
	protected String requestUrl;
	/** Exactly "GET" is sent as GET, anything else as POST. */
	public String httpMethod = "GET";
	public boolean requestCompleted = false;
	public boolean requestFailed = false;
	/** errcode 504524: the login session has run out. */
	public boolean sessionExpired = false;
	/** errcode 509600: the server asks for the request to be sent again. */
	public boolean retryable = false;

	/** The two hosts, from the settings api_host and cine_api_host. */
	public static String apiHost = LeyingTicketApp.getInstance().getString(R.string.api_host);
	public static String cineApiHost = LeyingTicketApp.getInstance().getString(R.string.cine_api_host);
	/**
	 * Protocol versions for the pver parameter; the requests shown here send protocolVersion20.
	 */
	protected String protocolVersion20 = "2.0";
	protected String protocolVersion21 = "2.1";
	protected String protocolVersion22 = "2.2";

	/**
	 * True when the reply is a success, false when it is a server error (networkErrorMessage is
	 * then set).
	 */
	public abstract boolean parseResponse(String body);

	public String getUrl() {
		return requestUrl;
	}

	protected void logMessage(String message) {
		LogUtil.debug(logTag, message);
	}

	/**
	 * "k=v&..." with the keys sorted and the values as given (a null value as "").
	 */
	private static String sortedQuery(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		// The TreeMap orders keys by String.compareTo, so {source=a, group=b, pver=2.0} becomes
		// "group=b&pver=2.0&source=a" whatever the map's own order. A null key would throw
		// NullPointerException.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
		}
		return query.toString();
	}

	/**
	 * The signature of the params: the MD5 of their sorted query.
	 */
	protected String buildSignedQuery(Map<String, String> params) {
		// The signer and the URL both use sortedQuery, so the signed text is exactly the query the
		// server receives, minus the sign pair.
		return Md5Helper.md5Hex(sortedQuery(params));
	}

	protected String appendSignedParams(Map<String, String> params, String baseUrl) {
		return appendSignedParams(params, baseUrl, buildSignedQuery(params));
	}

	/**
	 * baseUrl?k=v&...&sign=sign, for callers that sign other values than the URL carries.
	 */
	protected String appendSignedParams(Map<String, String> params, String baseUrl, String sign) {
		// The sign pair is added after sorting, so it is always last; empty params give baseUrl +
		// "?&sign=" + sign.
		return baseUrl + "?" + sortedQuery(params) + "&sign=" + sign;
	}

	protected String appendSignedParamsWithSig(Map<String, String> params, String baseUrl, String sign) {
		return appendSignedParams(params, baseUrl, sign);
	}

	/** Name of the first POST pair. */
	public String getSubmitKey() {
		return "body";
	}

	public String getBody() {
		return null;
	}

	/** Name of the second POST pair. */
	public String getCategory() {
		return "category";
	}

	public String getOrderSaleCode() {
		return null;
	}
}
