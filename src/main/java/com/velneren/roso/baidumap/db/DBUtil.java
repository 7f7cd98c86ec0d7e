/*
 * Turns a PoiBean into a HisPoiBean and stores it as the latest history entry, first deleting any
 * rows with the same POI name so each name appears once and moves to the top of the descending-id
 * listing.
 */
package com.velneren.roso.baidumap.db;

import com.velneren.roso.baidumap.bean.HisPoiBean;
import com.velneren.roso.baidumap.bean.PoiBean;

public class DBUtil{
    public static void saveOrganTypePoi(BaiduMapDBManagerImpl dbManager, PoiBean poi) {
        HisPoiBean hisPoiBean = new HisPoiBean();
        // Here the POI's own id goes into the organ id field, and neither address nor id is
        // copied, unlike savePoi.
        hisPoiBean.setOrganId(poi.getId());
        hisPoiBean.setSenceId(poi.getSceneId());
        hisPoiBean.setSceneName(poi.getSceneName());
        hisPoiBean.setPoiName(poi.getName());
        hisPoiBean.setIconType(poi.getType());
        hisPoiBean.setLat(poi.getLatitude());
        hisPoiBean.setLng(poi.getLongitude());

        BaiduMapDBService.getInstance().delete(dbManager, poi.getName());
        BaiduMapDBService.getInstance().SubmitHisPoi(dbManager, hisPoiBean);
    }

    public static void savePoi(BaiduMapDBManagerImpl dbManager, PoiBean poi) {
        HisPoiBean hisPoiBean = new HisPoiBean();
        hisPoiBean.setId(poi.getId());
        hisPoiBean.setOrganId(poi.getOrganId());
        hisPoiBean.setSenceId(poi.getSceneId());
        hisPoiBean.setSceneName(poi.getSceneName());
        hisPoiBean.setPoiName(poi.getName());
        hisPoiBean.setAddress(poi.getAddress());
        hisPoiBean.setIconType(poi.getType());
        hisPoiBean.setLat(poi.getLatitude());
        hisPoiBean.setLng(poi.getLongitude());

        // Deleting before inserting gives the re-saved entry a new, higher _id, so it is listed
        // first.
        BaiduMapDBService.getInstance().delete(dbManager, poi.getName());
        BaiduMapDBService.getInstance().SubmitHisPoi(dbManager, hisPoiBean);
    }
}
