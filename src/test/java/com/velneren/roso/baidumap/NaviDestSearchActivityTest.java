/*
 * Tests NaviDestSearchActivity, which picks a navigation destination and starts BNavigatorActivity
 * from the start point given in "lat" and "lng". Destinations come from the saved history, from
 * typed keywords answered by the server and by map suggestions, from the search icon's dialog of
 * places, and from HosListActivity. An organ opens a dialog of its places, while a suggestion or a
 * single place goes straight to guidance. guidedTo checks the guidance intent, pickInDialog clicks
 * a row of the dialog list, and RouteTesting supplies the other helpers.
 */
package com.velneren.roso.baidumap;

import static com.velneren.roso.baidumap.OutdoorTesting.waitFor;
import static com.velneren.roso.baidumap.RouteTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.velneren.roso.R;
import com.velneren.roso.RosoTestRunner;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.db.BaiduMapDBManagerImpl;
import com.velneren.roso.baidumap.db.BaiduMapDBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RosoTestRunner.class)
public class NaviDestSearchActivityTest {

    private static NaviDestSearchActivity open() {
        // These start coordinates are the ones guidedTo expects as KEY_START_Y and KEY_START_X.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NaviDestSearchActivity.class)
                .putExtra("lat", 39.9087).putExtra("lng", 116.3975);
        return Robolectric.buildActivity(NaviDestSearchActivity.class, i).setup().get();
    }

    /** The guidance screen was opened from the passed position to the named place. */
    private static void guidedTo(Activity a, String name, double lat, double lng) {
        Intent guide = lastStarted(a);
        assertEquals(BNavigatorActivity.class.getName(), guide.getComponent().getClassName());
        // The Y keys carry latitude and the X keys carry longitude, for both the start and the
        // end.
        assertEquals(39.9087, guide.getDoubleExtra(BNavConfig.KEY_START_Y, 0), 1e-9);
        assertEquals(116.3975, guide.getDoubleExtra(BNavConfig.KEY_START_X, 0), 1e-9);
        assertEquals(name, guide.getStringExtra(BNavConfig.KEY_END_NAME));
        assertEquals(lat, guide.getDoubleExtra(BNavConfig.KEY_END_Y, 0), 1e-9);
        assertEquals(lng, guide.getDoubleExtra(BNavConfig.KEY_END_X, 0), 1e-9);
        assertEquals("BD09LL", guide.getStringExtra(BNavConfig.KEY_COORDINATE_TYPE)); // degrees, not Mercator
    }

    private static void pickInDialog(int row) throws Exception {
        // The dialog of places is shown after the organ or search click, so it is awaited before
        // its nlist row is clicked.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        clickRow((ListView) d.findViewById(R.id.nlist), row);
    }

    @Test
    public void historyOrganExpandsIntoPlacesAndGuidesThere() throws Exception {
        PoiBean organ = poi("北京协和医院", 1, 39.9125, 116.4172);
        organ.setOrganId("101");
        history(organ, poi("住院部", 2, 39.9262, 116.4588));
        NaviDestSearchActivity a = open();
        ListView list = a.findViewById(R.id.naviDestHisSea);
        assertEquals(a.getString(R.string.hint_end), ((EditText) a.findViewById(R.id.poiSearch)).getHint().toString());
        // The organ is expected at row 1, which matches the newest-first history with 住院部 saved
        // after it.
        assertEquals(3, list.getCount()); // organ, place and the clear footer
        assertEquals("北京协和医院", rowText(list, 1, R.id.poi_hosName));

        // The organ row opens a dialog of its places instead of starting guidance; row 1 of that
        // dialog is 急诊科.
        clickRow(list, 1);
        pickInDialog(1);
        guidedTo(a, "急诊科", 39.9121, 116.4178);
        // The place reached through the organ becomes the newest history entry.
        assertEquals("急诊科", BaiduMapDBService.getInstance().queryHisPoi(new BaiduMapDBManagerImpl(a)).get(0).getName());
    }

    @Test
    public void typedOrganFromServerIsSavedAndExpanded() throws Exception {
        NaviDestSearchActivity a = open();
        ((EditText) a.findViewById(R.id.poiSearch)).setText("协和");
        View searching = a.findViewById(R.id.poiSearching);
        // The progress view is INVISIBLE once the answers are in, and the wait checks for exactly
        // that.
        waitFor(() -> searching.getVisibility() == View.INVISIBLE);
        ListView list = a.findViewById(R.id.naviDestHisSea);
        assertEquals("北京协和医院", rowText(list, 0, R.id.poi_hosName));
        clickRow(list, 0);
        pickInDialog(0);
        guidedTo(a, "门诊楼", 39.9129, 116.4170);
        // The index is 1 because the guided place is saved after the organ and the history lists
        // newest first.
        PoiBean saved = BaiduMapDBService.getInstance().queryHisPoi(new BaiduMapDBManagerImpl(a)).get(1);
        assertEquals("北京协和医院", saved.getName());
        assertEquals("101", saved.getOrganId());
    }

    @Test
    public void suggestionIsGeocodedBeforeGuidance() throws Exception {
        NaviDestSearchActivity a = open();
        ((EditText) a.findViewById(R.id.poiSearch)).setText("门诊");
        View searching = a.findViewById(R.id.poiSearching);
        waitFor(() -> searching.getVisibility() == View.INVISIBLE);
        ListView list = a.findViewById(R.id.naviDestHisSea);
        // Row 3 is a map suggestion; clicking it starts guidance without a dialog, using the
        // coordinates resolved for its name.
        assertEquals("北京朝阳医院门诊大厅", rowText(list, 3, R.id.poi_hosName));
        clickRow(list, 3);
        guidedTo(a, "北京朝阳医院门诊大厅", 39.9268, 116.4579);
    }

    @Test
    public void searchIconOffersPlacesOnly() throws Exception {
        NaviDestSearchActivity a = open();
        EditText field = a.findViewById(R.id.poiSearch);
        field.setText("协和"); // the server knows only the organ by that name
        a.findViewById(R.id.search).performClick();
        // Waits until the search button reports enabled before reading the toast.
        waitFor(() -> a.findViewById(R.id.search).isEnabled());
        // The icon offers only places, so a keyword that matches only an organ gives the
        // no_content toast.
        assertEquals(a.getString(R.string.no_content), ShadowToast.getTextOfLatestToast());

        field.setText("门诊");
        a.findViewById(R.id.search).performClick();
        pickInDialog(1);
        guidedTo(a, "门诊大厅", 39.9268, 116.4579);
    }

    @Test
    public void hospitalListPickGuidesThere() {
        NaviDestSearchActivity a = open();
        a.findViewById(R.id.hosSelPoi).performClick();
        ShadowActivity.IntentForResult hos = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(HosListActivity.class.getName(), hos.intent.getComponent().getClassName());
        assertTrue(hos.intent.getBooleanExtra("navi", false));
        shadowOf(a).receiveResult(hos.intent, Activity.RESULT_OK,
                new Intent().putExtra("poi", poi("住院部", 2, 39.9262, 116.4588)));
        // A place picked from the hospital list is guided to directly.
        guidedTo(a, "住院部", 39.9262, 116.4588);
    }

    @Test
    public void historySavedWhileTypingGetsTheClearRowWhenTheFieldIsEmptied() {
        NaviDestSearchActivity a = open();
        ListView list = a.findViewById(R.id.naviDestHisSea);
        EditText field = a.findViewById(R.id.poiSearch);
        field.setText("门");
        history(poi("门诊楼", 2, 39.9129, 116.4170));
        field.setText("");
        // The place saved while the field held "门" shows up once the field is cleared, followed by
        // the clear footer.
        assertEquals(2, list.getCount()); // the place and the clear footer
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void placesAfterTwoRoundsWithoutSuggestionsGetTheirOwnSuggestions() {
        NaviDestSearchActivity a = open();
        EditText field = a.findViewById(R.id.poiSearch);
        ListView list = a.findViewById(R.id.naviDestHisSea);
        OutdoorTesting.searchWithoutSuggestions(a, field, list, "急诊", "住院"); // the map answers no suggestions
        field.setText("门诊");
        waitFor(() -> a.findViewById(R.id.poiSearching).getVisibility() == View.INVISIBLE);
        // The suggestion still appears at row 3 after the two rounds.
        assertEquals("北京朝阳医院门诊大厅", rowText(list, 3, R.id.poi_hosName));
    }
}
