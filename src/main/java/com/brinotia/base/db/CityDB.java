/*
 * Loads the area list from a raw text resource on first use and keeps it in memory. Lookups by id
 * or by parent id are linear scans over that cached list. Loading parses each line, then gives
 * every area a full name built from its parent's name and its own. Lookups return the shared
 * CityModel objects, so any change to them is seen by later callers.
 */
package com.brinotia.base.db;

import com.brinotia.GameApplication;
import com.brinotia.base.R;
import com.brinotia.base.model.CityModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The provinces and cities shipped in res/raw/city_data, one "areaId,parentId,areaName" a line;
 * provinces have parent 1.
 */
public class CityDB {
    private static List<CityModel> areas;

    /**
     * synchronized so that two threads calling at once parse the file only once.
     */
    private static synchronized List<CityModel> getAreas() {
        if (areas == null) {
            List<CityModel> list = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    GameApplication.getContext().getResources().openRawResource(R.raw.city_data), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.split(",");
                    // Lines with fewer than three comma-separated fields, such as blank ones, are
                    // skipped, and fields beyond the third are ignored.
                    if (parts.length < 3) {
                        continue;
                    }
                    CityModel model = new CityModel();
                    model.setAreaId(Integer.parseInt(parts[0].trim()));
                    model.setParentId(Integer.parseInt(parts[1].trim()));
                    model.setAreaName(parts[2].trim());
                    list.add(model);
                }
            } catch (IOException e) {
                // A read failure returns an empty list without caching it, so the next call tries
                // the file again.
                return new ArrayList<>();
            }
            for (CityModel model : list) {
                CityModel parent = find(list, model.getParentId());
                // E.g. a city named Hangzhou whose parent row is Zhejiang gets "Zhejiang
                // Hangzhou"; an area whose parent id matches no row keeps its own name.
                model.setFullAreaName(parent == null ? model.getAreaName() : parent.getAreaName() + " " + model.getAreaName());
            }
            areas = list;
        }
        return areas;
    }

    private static CityModel find(List<CityModel> list, int areaId) {
        for (CityModel model : list) {
            if (model.getAreaId() == areaId) {
                return model;
            }
        }
        // An unknown id gives null, which findCityDetail passes on.
        return null;
    }

    public static List<CityModel> findAllProvinces() {
        return findAllCitys(1);
    }

    public static List<CityModel> findAllCitys(int parentId) {
        List<CityModel> result = new ArrayList<>();
        for (CityModel model : getAreas()) {
            if (model.getParentId() == parentId) {
                result.add(model);
            }
        }
        return result;
    }

    public static CityModel findCityDetail(int areaId) {
        return find(getAreas(), areaId);
    }
}
