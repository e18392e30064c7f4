package com.ralrotec.util;

/**
 * The name two screens use for StringUtils.
 */
public class StringUtil extends StringUtils {
}
