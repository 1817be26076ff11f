// Stand-in for AndroidPicker (cn.qqtheme.framework.entity.County): a district of city.json, {"areaId","areaName"}.
package cn.qqtheme.framework.entity;

public class County {

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
