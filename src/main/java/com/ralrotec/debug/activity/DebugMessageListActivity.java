/*
 * Shows the shared static messageList through a simple text adapter, one row per record, using
 * each record's toString.
 */
package com.ralrotec.debug.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.ralrotec.debug.model.DebugRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Debug builds only: the requests sent so far with their replies, opened from the floating icon.
 */
public class DebugMessageListActivity extends ListActivity {
	/**
	 * Both collections are static, so they live as long as the process and are shared by every
	 * instance of this page.
	 */
	public static Stack<DebugRecord> messageStack = new Stack<DebugRecord>();
	public static List<DebugRecord> messageList = new ArrayList<DebugRecord>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<DebugRecord>(this, android.R.layout.simple_list_item_1, messageList));
	}
}
