/*
 * Shows province or city names in a list, holding the current list and the selected area. Either
 * can be replaced through update, which redraws the rows. A row is highlighted when it is the
 * selected area itself or that area's parent.
 */
package com.brinotia.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.base.model.CityModel;
import com.brinotia.game.R;

import java.util.List;

/**
 * 省或市的列表；选中的地区和选中城市所在的省高亮
 */
public class SelectCityAdapter extends BaseAdapter {
    private Context context;
    private List<CityModel> list;
    /**
     * May be null, in which case no row is highlighted.
     */
    private CityModel selected;

    public SelectCityAdapter(Context context, List<CityModel> list, CityModel selected) {
        this.context = context;
        this.list = list;
        this.selected = selected;
    }

    public void update(CityModel selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows, for example when switching from provinces to a province's cities; a null
     * list gives zero rows.
     */
    public void update(List<CityModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_item, parent, false);
        }
        CityModel city = list.get(position);
        // The inflated layout's root must be a TextView, since the row view is cast to it
        // directly.
        TextView tvName = (TextView) convertView;
        tvName.setText(city.getAreaName());
        // With selected areaId 12 and parentId 3, both the row with areaId 12 and the row with
        // areaId 3 are highlighted.
        tvName.setSelected(selected != null && (city.getAreaId() == selected.getAreaId() || city.getAreaId() == selected.getParentId()));
        return convertView;
    }
}
