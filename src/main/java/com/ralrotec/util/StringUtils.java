package com.ralrotec.util;

import android.text.Html;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text checks, lenient number parsing and the money texts of the screens.
 */
public class StringUtils {
	/**
	 * Needs digits on both sides of the dot, so "35" and ".5" are not matched and formatPrice
	 * leaves them as they are.
	 */
	private static final Pattern DECIMAL = Pattern.compile("\\d+\\.\\d+");

	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}

	public static boolean isEmpty(String text) {
		// A string of spaces counts as not empty here; use isBlank to treat it as empty.
		return !isNotEmpty(text);
	}

	public static boolean isNullOrEmpty(String text) {
		return isEmpty(text);
	}

	/**
	 * True for null or text of white space only.
	 */
	public static boolean isBlank(String text) {
		// trim drops characters up to and including the space, so tabs and newlines also count as
		// blank.
		return text == null || text.trim().length() == 0;
	}

	/**
	 * The same non-empty check, used on a ticket's serial number plus verify code.
	 */
	public static boolean fileExists(String text) {
		return isNotEmpty(text);
	}

	/**
	 * The number in the value, 0 when there is none. "12.8" gives 12.
	 */
	public static int toInt(Object value) {
		// The narrowing cast truncates toward zero: "-2.7" gives -2, and a value past the int
		// range becomes Integer.MAX_VALUE or MIN_VALUE.
		return (int) toDouble(value);
	}

	public static int parseInt(Object value) {
		return toInt(value);
	}

	public static int getStatusCode(Object value) {
		return toInt(value);
	}

	public static int parseAmount(Object value) {
		return toInt(value);
	}

	/**
	 * The number in the value, 0 for null, empty or non-numeric text.
	 */
	public static double toDouble(Object value) {
		try {
			// null becomes the text "null", which fails to parse and gives 0; trim lets " 12.5 "
			// parse as 12.5.
			return Double.parseDouble(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static double parseDouble(Object value) {
		return toDouble(value);
	}

	/**
	 * Rounds every decimal number in the text to cents and drops the zeros at its end: "¥35.00"
	 * gives "¥35", "11211.50" gives "11211.5"; whole numbers and other text stay.
	 */
	public static String formatPrice(Object value) {
		// String.valueOf turns null into "null", which has no decimal in it, so the result is the
		// text "null".
		Matcher matcher = DECIMAL.matcher(String.valueOf(value));
		StringBuffer text = new StringBuffer();
		while (matcher.find()) {
			// HALF_UP then stripTrailingZeros: "3.456" gives 3.46, "35.00" gives 35. toPlainString
			// keeps "100.00" as "100" instead of the exponent form 1E+2.
			matcher.appendReplacement(text, new BigDecimal(matcher.group())
					.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
		}
		// Copies the text after the last number, such as a trailing unit, unchanged.
		matcher.appendTail(text);
		return text.toString();
	}

	public static String formatMoney(Object value) {
		return formatPrice(value);
	}

	public static String formatYuan(Object value) {
		return formatPrice(value);
	}

	/**
	 * An amount with two decimals: "12.5" gives "12.50"; text that is no number stays as it is.
	 */
	public static String formatAmount(Object value) {
		try {
			// "12.345" rounds to "12.35" and "7" becomes "7.00"; the trim lets padded input parse.
			return new BigDecimal(String.valueOf(value).trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			// A null value gives "", and any other text that is not a number comes back as it is.
			return value == null ? "" : String.valueOf(value);
		}
	}

	/**
	 * Marks a part of a text that formatText shows in the highlight colour.
	 */
	public static String highlight(String text) {
		// The result is HTML and only shows in colour once it goes through formatText.
		return "<font color=\"#FF6600\">" + text + "</font>";
	}

	/**
	 * The text for a TextView, with the parts marked by highlight in colour.
	 */
	public static CharSequence formatText(String text) {
		// A null text shows as empty; any other HTML tags in the text are also read by
		// Html.fromHtml.
		return Html.fromHtml(text == null ? "" : text);
	}
}
