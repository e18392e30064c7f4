/*
 * Shows the service agreement text, read from a raw resource and decoded as UTF-8. onCreate sets
 * the layout, then startConnect looks up the views, fills in the text and wires the back button.
 */
package com.ralrotec.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 资费协议/服务条款界面
 * 
 */

public class ServiceAgreement extends NetworkActiviy {

	private Button backButton;
	private TextView agreementView;

	private void startConnect() {
		backButton = (Button) findViewById(R.id.top_back);
		agreementView = (TextView) findViewById(R.id.service_agreement);
		loadAgreementText(agreementView);
		backButton.setOnClickListener(new AgreementBackListener(this));
	}

	/**
	 * Copies the resource into memory in 1024-byte chunks, then decodes the whole buffer at once
	 * so characters split across chunks stay intact. Any exception leaves the text empty.
	 */
	private void loadAgreementText(TextView view) {
		String agreement = "";
		try {
			InputStream is = getResources().openRawResource(R.raw.service_agreement);
			byte[] buffer = new byte[1024];
			int len;
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			while ((len = is.read(buffer)) != -1) {
				bs.write(buffer, 0, len);
			}
			agreement = new String(bs.toByteArray(), "UTF-8");
			bs.close();
			is.close();
		} catch (Exception ex) {
		}
		view.setText(agreement);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_agreement);
		startConnect();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
