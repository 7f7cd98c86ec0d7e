/*
 * Tests the hospital list reached from the outdoor map tab and its pick mode. Rows load
 * asynchronously, so each test waits with waitFor for the expected row count before reading or
 * clicking. The first test follows a row to HosPoisActivity and the footer to a toast. The second
 * runs the pick chain: the places screen returns a poi to the hospital list, which then finishes
 * with that same poi as its own result.
 */
package com.velneren.roso.baidumap;

import static com.velneren.roso.baidumap.OutdoorTesting.row;
import static com.velneren.roso.baidumap.OutdoorTesting.rows;
import static com.velneren.roso.baidumap.OutdoorTesting.tapOnOutdoorMap;
import static com.velneren.roso.baidumap.OutdoorTesting.text;
import static com.velneren.roso.baidumap.OutdoorTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.velneren.roso.R;
import com.velneren.roso.RosoTestRunner;
import com.velneren.roso.baidumap.bean.OrganEntity;
import com.velneren.roso.baidumap.bean.PoiBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RosoTestRunner.class)
public class HosListActivityTest {

    @Test
    public void listsBundledHospitalsOpensOneAndToastsOnMore() {
        // tapOnOutdoorMap yields the intent the outdoor map starts for this tab, so the list is
        // built from exactly what the map sends.
        Intent tab = tapOnOutdoorMap(R.id.mHos);
        assertEquals(HosListActivity.class.getName(), tab.getComponent().getClassName());
        HosListActivity a = Robolectric.buildActivity(HosListActivity.class, tab).setup().get();
        ListView list = a.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 3);

        assertEquals("选择医院", text(a.getWindow().getDecorView(), R.id.mTitle));
        assertEquals("北京协和医院", text(row(list, 0), R.id.hosName));
        assertEquals("北京儿童医院", text(row(list, 2), R.id.hosName));

        list.performItemClick(null, 3, 3); // the "more hospitals" footer
        assertEquals("更多医院正在陆续添加中", ShadowToast.getTextOfLatestToast());

        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HosPoisActivity.class.getName(), next.getComponent().getClassName());
        OrganEntity organ = (OrganEntity) next.getSerializableExtra("organ");
        assertEquals("102", organ.getId());
        assertEquals("北京朝阳医院", organ.getOrganName());
    }

    @Test
    public void pickModeHandsThePlaceBackThroughPlacesAndHospitalList() {
        // With the navi extra set to true, the list is in pick mode, so a row click starts the
        // places screen for a result with request code 106 instead of a plain start.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HosListActivity.class).putExtra("navi", true);
        HosListActivity hosList = Robolectric.buildActivity(HosListActivity.class, start).setup().get();
        ListView list = hosList.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 3);
        list.performItemClick(null, 1, 1);

        ShadowActivity.IntentForResult toPois = shadowOf(hosList).getNextStartedActivityForResult();
        assertEquals(106, toPois.requestCode);
        HosPoisActivity pois = Robolectric.buildActivity(HosPoisActivity.class, toPois.intent).setup().get();
        ListView poiList = pois.findViewById(R.id.listView);
        waitFor(() -> rows(poiList) == 2);
        poiList.performItemClick(null, 1, 1); // 住院部

        assertTrue(pois.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pois).getResultCode());
        // Robolectric does not pass a finished activity's result back on its own, so the places
        // screen's result intent is handed to the hospital list here.
        shadowOf(hosList).receiveResult(toPois.intent, Activity.RESULT_OK, shadowOf(pois).getResultIntent());

        assertTrue(hosList.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hosList).getResultCode());
        PoiBean picked = (PoiBean) shadowOf(hosList).getResultIntent().getSerializableExtra("poi");
        assertEquals("住院部", picked.getName());
        // The tolerance of 1e-6 allows for floating-point error in the stored latitude.
        assertEquals(39.9262, picked.getLatitude(), 1e-6);
    }
}
