package com.ralrotec.api.request;

import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.GlobalData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the app's version against the latest: sets the update flags (showDiscount for a newer
 * version, autoRefresh when this one may no longer be used) and the latest version's name,
 * description and APK address, which the update dialog and the download read.
 */
public class VersionUpdateRequest extends AccountRequest {

	public VersionUpdateRequest(String appVersion) {
		logTag = "A3_3_1_VersionUpdate";
		requestUrl = buildUrl("/app/version-check", "ver", appVersion);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		JSONObject version = json.getJSONObject("data");
		CommonUtils.showDiscount = version.getString("update").equals("1");
		CommonUtils.needShowUpdate = CommonUtils.showDiscount;
		CommonUtils.autoRefresh = version.getString("force").equals("1");
		AppConfig.versionName = version.getString("name");
		AppConfig.updateDescription = version.getString("desc");
		AppConfig.downloadUrl = version.getString("url");
		GlobalData.latestVersion = AppConfig.versionName;
	}
}
