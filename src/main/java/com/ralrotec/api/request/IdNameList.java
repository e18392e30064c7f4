package com.ralrotec.api.request;

import java.util.ArrayList;

/**
 * The feature names by id (Pair), which BasicActivity looks names up in.
 */
public class IdNameList
{
	public static ArrayList items = new ArrayList();
}
