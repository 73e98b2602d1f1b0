/*
 * Holds one area row: its id, its parent's id and its name, plus a full name that CityDB computes
 * after loading, made of the parent's name, a space and this name, or just this name when no
 * parent is found.
 */
package com.brinotia.base.model;

/**
 * A province (parent id 1) or a city of a province.
 */
public class CityModel {
    private int areaId;
    private int parentId;
    private String areaName;
    private String fullAreaName;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getFullAreaName() {
        return fullAreaName;
    }

    public void setFullAreaName(String fullAreaName) {
        this.fullAreaName = fullAreaName;
    }
}
