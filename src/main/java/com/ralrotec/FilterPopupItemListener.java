/*
 * Reads Tab2's popupType to know which popup was open and maps the tapped position into the
 * matching list, areaNames or CommonUtils.featureNames.
 */
package com.ralrotec;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralrotec.api.request.IdNameList;
import com.ralrotec.config.CommonUtils;

/**
 * The choice in Tab2's area or feature popup (popupType 1 or 2). An area rebuilds the list for
 * that area; a feature keeps the area shown and filters by the feature's id ("-1" for none).
 */
class FilterPopupItemListener implements AdapterView.OnItemClickListener {
  final Tab2 tab;

  FilterPopupItemListener(Tab2 tab) {
    this.tab = tab;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (tab.popupType == 1) {
      tab.showAreaCinemas(tab.areaNames[position]);
    } else if (tab.popupType == 2) {
      String feature = CommonUtils.featureNames[position];
      // Set before showAreaCinemas runs, so the rebuild sees the new key.
      tab.featureKey = IdNameList.idOf(feature);
      ((TextView) tab.findViewById(R.id.tv_cinema_feature)).setText(feature);
      // The area already named in the header is reused, so changing the feature keeps the area
      // choice.
      tab.showAreaCinemas(((TextView) tab.findViewById(R.id.selected_city_name)).getText().toString());
    }
  }
}
