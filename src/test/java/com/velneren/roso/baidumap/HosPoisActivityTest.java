/*
 * Opens HosPoisActivity with an OrganEntity in the "organ" extra and checks the list of places it
 * loads for that organ. Organ "101" gives two rows, one with an indoor scene and one without, and
 * tapping a row opens HosPoiMapActivity and records the place in the history. Organ "103" gives no
 * rows and shows the notice view and a toast.
 */
package com.velneren.roso.baidumap;

import static com.velneren.roso.baidumap.OutdoorTesting.row;
import static com.velneren.roso.baidumap.OutdoorTesting.rows;
import static com.velneren.roso.baidumap.OutdoorTesting.text;
import static com.velneren.roso.baidumap.OutdoorTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velneren.roso.R;
import com.velneren.roso.RosoTestRunner;
import com.velneren.roso.baidumap.bean.OrganEntity;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.db.BaiduMapDBManagerImpl;
import com.velneren.roso.baidumap.db.BaiduMapDBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RosoTestRunner.class)
public class HosPoisActivityTest {

    /**
     * Builds and fully sets up the screen; the id chooses which organ's places load, and the name
     * becomes the title.
     */
    private static HosPoisActivity open(String id, String name) {
        OrganEntity organ = new OrganEntity();
        organ.setId(id);
        organ.setOrganName(name);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HosPoisActivity.class).putExtra("organ", organ);
        return Robolectric.buildActivity(HosPoisActivity.class, i).setup().get();
    }

    @Test
    public void listsPlacesAndTapOpensTheMapAndSavesHistory() {
        HosPoisActivity a = open("101", "北京协和医院");
        ListView list = a.findViewById(R.id.listView);
        // The rows arrive after setup, so the test waits until exactly two are present.
        waitFor(() -> rows(list) == 2);

        assertEquals("北京协和医院", text(a.getWindow().getDecorView(), R.id.mTitle));
        View withScene = row(list, 0);
        assertEquals("门诊楼", text(withScene, R.id.poiName));
        assertEquals(View.VISIBLE, withScene.findViewById(R.id.goIndoor).getVisibility());
        View noScene = row(list, 1);
        assertEquals("急诊科", text(noScene, R.id.poiName));
        // The place without a scene hides goIndoor as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, noScene.findViewById(R.id.goIndoor).getVisibility());

        // A null view is enough; position 1 reaches the item click listener as the 急诊科 row.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HosPoiMapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("急诊科", ((PoiBean) next.getSerializableExtra("poi")).getName());
        // The tapped place must now be the first entry of the saved history.
        PoiBean saved = BaiduMapDBService.getInstance().queryHisPoi(new BaiduMapDBManagerImpl(a)).get(0);
        assertEquals("急诊科", saved.getName());
    }

    @Test
    public void hospitalWithoutPlacesShowsTheNoticeAndToast() {
        HosPoisActivity a = open("103", "北京儿童医院");
        View show = a.findViewById(R.id.show);
        waitFor(() -> show.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据，敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(a.findViewById(R.id.listView)));
    }
}
