/*
 * Shows a two-column province and city picker and hands the chosen CityModel back through a
 * CallbackListener when OK is pressed. The constructor resolves the starting selection from a city
 * id. onCreate loads provinces from CityDB, puts a '保密' entry first, builds both lists and scrolls
 * each one to the preselected item. The two item listeners share the selected field and the
 * provinces and citys lists.
 */
package com.brinotia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.brinotia.base.db.CityDB;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.CityModel;
import com.brinotia.game.R;
import com.brinotia.user.adapter.SelectCityAdapter;

import java.util.List;

/**
 * 省市选择
 */
public class SelectCityDialog extends Dialog {

    /**
     * Both click listeners look up these lists by the tapped position, so each list must hold
     * exactly what its adapter shows.
     */
    private List<CityModel> provinces, citys;
    private SelectCityAdapter provinceAdapter, cityAdapter;
    private CityModel selected;
    private CallbackListener<CityModel> listener;

    public SelectCityDialog(@NonNull Context context, int cityId, CallbackListener<CityModel> listener) {
        super(context);
        this.listener = listener;
        // Only ids above 1 are looked up; for 0 or 1, selected stays null and neither list gets a
        // preselection or a scroll.
        if(cityId > 1) {
            this.selected = CityDB.findCityDetail(cityId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_city);

        provinces = CityDB.findAllProvinces();
        CityModel securyCity = new CityModel();
        securyCity.setAreaId(-1);
        securyCity.setAreaName("保密");
        // The placeholder sits at index 0 with area id -1, so every real province shifts down one
        // position in the list.
        provinces.add(0, securyCity);
        ListView lvProvince = findViewById(R.id.lv_select_province);
        this.provinceAdapter = new SelectCityAdapter(getContext(), provinces, selected);
        lvProvince.setAdapter(provinceAdapter);
        lvProvince.setOnItemClickListener(onProvince);

        int province = -1;
        // The selected city's parent id both scrolls the province list and decides which cities
        // load below; without a selected city, -1 is passed to findAllCitys.
        if(selected != null && selected.getParentId() > 1) {
            province = selected.getParentId();
            for(int i=0;i<provinces.size();i++) {
                CityModel model = provinces.get(i);
                if(model.getAreaId() ==  province) {
                    lvProvince.smoothScrollToPosition(i);
                    break;
                }
            }
        }

        citys = CityDB.findAllCitys(province);
        ListView lvCity = findViewById(R.id.lv_select_city);
        this.cityAdapter = new SelectCityAdapter(getContext(), citys, selected);
        lvCity.setAdapter(cityAdapter);
        lvCity.setOnItemClickListener(onCity);

        if(selected != null && citys.size() > 0) {
            for(int i=0;i<citys.size();i++) {
                CityModel model = citys.get(i);
                if(model.getAreaId() == selected.getAreaId()) {
                    lvCity.smoothScrollToPosition(i);
                    break;
                }
            }
        }

        // selected may still be null here if nothing was preset or tapped; the dialog closes
        // whether or not a listener is set.
        findViewById(R.id.btn_select_ok).setOnClickListener(v -> {
            if(listener != null) {
                listener.select(selected, 0);
            }
            dismiss();
        });
    }

    AdapterView.OnItemClickListener onProvince = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CityModel province = provinces.get(position);
            provinceAdapter.update(province);
            // After a province tap, selected becomes the first city of that province, or stays the
            // province itself when no cities come back, so OK returns one of those.
            selected = province;

            if(selected != null && selected.getParentId() == province.getAreaId()) return;
            // 更新城市
            citys = CityDB.findAllCitys(province.getAreaId());
            if(citys != null && citys.size() > 0) {
                selected = citys.get(0);
            }

            cityAdapter.update(citys);
            cityAdapter.update(selected);
        }
    };

    AdapterView.OnItemClickListener onCity = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping a city replaces whatever the last province tap put in selected.
            CityModel city = citys.get(position);
            selected = city;
            cityAdapter.update(selected);
        }
    };

}
