/*
 * Drives the location-search screen under Robolectric, one test per behaviour. Each test builds
 * the screen with a pre-filled place name and a field code (11 or 12), acts on its views and
 * checks the result it finishes with. A pick usually finishes the activity with RESULT_OK and the
 * chosen place under "poi", which returned() unpacks. Searches run asynchronously, so tests poll
 * with waitFor until the searching indicator hides or the search icon is enabled again.
 */
package com.velneren.roso.baidumap;

import static com.velneren.roso.baidumap.OutdoorTesting.waitFor;
import static com.velneren.roso.baidumap.RouteTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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

import java.util.List;

@RunWith(RosoTestRunner.class)
public class SEHLocSearchActivityTest {

    /**
     * "locName" pre-fills the search field (the dialog test reads it back) and "location" is the
     * field code. setup() runs create, start and resume, so the views exist when the test looks
     * them up.
     */
    private static SEHLocSearchActivity open(String locName, int which) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SEHLocSearchActivity.class)
                .putExtra("locName", locName).putExtra("location", which);
        return Robolectric.buildActivity(SEHLocSearchActivity.class, i).setup().get();
    }

    private static PoiBean returned(Activity a) {
        ShadowActivity sa = shadowOf(a);
        // Finishing and RESULT_OK are asserted before the extra is read, so a pick that did not
        // end the screen fails here rather than on a null cast.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        return (PoiBean) sa.getResultIntent().getSerializableExtra("poi");
    }

    @Test
    public void typeAheadSuggestionIsGeocodedAndReturned() throws Exception {
        // History is seeded before the screen opens, so the first list is built from it.
        history(poi("北京协和医院", 1, 39.9125, 116.4172), poi("急诊科", 2, 39.9121, 116.4178));
        // Code 12 selects the end-point hint; with an empty field the search icon starts hidden.
        SEHLocSearchActivity a = open("", 12);
        EditText field = a.findViewById(R.id.poiSearch);
        ListView list = a.findViewById(R.id.sehLocList);
        assertEquals(a.getString(R.string.hint_end), field.getHint().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.search).getVisibility());
        assertEquals(2, list.getCount()); // the place and the clear footer; organs are left out

        // Setting text starts a search, and the indicator turns visible at once.
        field.setText("门诊");
        View searching = a.findViewById(R.id.poiSearching);
        assertEquals(View.VISIBLE, searching.getVisibility());
        waitFor(() -> searching.getVisibility() == View.INVISIBLE);
        // server places first, then the map's suggestions
        assertEquals("门诊楼", rowText(list, 0, R.id.poi_hosName));
        assertEquals("门诊大厅", rowText(list, 1, R.id.poi_hosName));
        assertEquals("北京协和医院门诊楼", rowText(list, 2, R.id.poi_hosName));

        // Row 2 is a map suggestion. The coordinates checked below come back from geocoding, not
        // from the row, and they must match to within 1e-6.
        clickRow(list, 2);
        PoiBean p = returned(a);
        assertEquals("北京协和医院门诊楼", p.getName());
        assertEquals(39.9129, p.getLatitude(), 1e-6);
        assertEquals(116.4170, p.getLongitude(), 1e-6);
        // The test expects the chosen suggestion at index 0 of the stored history.
        List<PoiBean> his = BaiduMapDBService.getInstance().queryHisPoi(new BaiduMapDBManagerImpl(a));
        assertEquals("北京协和医院门诊楼", his.get(0).getName());
    }

    @Test
    public void serverRowIsReturnedAndSaved() throws Exception {
        // Code 11 selects the start-point hint instead of the end-point one.
        SEHLocSearchActivity a = open("", 11);
        assertEquals(a.getString(R.string.hint_start), ((EditText) a.findViewById(R.id.poiSearch)).getHint().toString());
        ((EditText) a.findViewById(R.id.poiSearch)).setText("急诊");
        View searching = a.findViewById(R.id.poiSearching);
        waitFor(() -> searching.getVisibility() == View.INVISIBLE);
        // Row 0 holds a server place, which is returned as is and also saved to history.
        clickRow((ListView) a.findViewById(R.id.sehLocList), 0);
        assertEquals("急诊科", returned(a).getName());
        assertEquals("急诊科", BaiduMapDBService.getInstance().queryHisPoi(new BaiduMapDBManagerImpl(a)).get(0).getName());
    }

    @Test
    public void searchIconListsPlacesInADialog() throws Exception {
        SEHLocSearchActivity a = open("门诊", 12);
        assertEquals("门诊", ((EditText) a.findViewById(R.id.poiSearch)).getText().toString());
        // With a pre-filled keyword, the search icon shows its matches in a dialog instead of the
        // inline list.
        a.findViewById(R.id.search).performClick();
        // The dialog appears only after the asynchronous search, so the test polls for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListView nlist = d.findViewById(R.id.nlist);
        assertEquals(2, nlist.getCount());
        clickRow(nlist, 1);
        assertEquals("门诊大厅", returned(a).getName());
    }

    @Test
    public void searchIconWithNothingFoundToasts() throws Exception {
        SEHLocSearchActivity a = open("没有这个地方", 12);
        a.findViewById(R.id.search).performClick();
        // The icon being enabled again marks the end of the search; the screen stays open and
        // shows a toast.
        waitFor(() -> a.findViewById(R.id.search).isEnabled());
        assertEquals(a.getString(R.string.no_content), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void myLocationRowAnswersWithTheFieldsCode() {
        SEHLocSearchActivity a = open("", 11);
        // The my-location row finishes with the field code itself (11 here) as the result code,
        // not RESULT_OK.
        a.findViewById(R.id.myLoc).performClick();
        assertTrue(a.isFinishing());
        assertEquals(11, shadowOf(a).getResultCode());
    }

    @Test
    public void hospitalListPickIsPassedOn() {
        SEHLocSearchActivity a = open("", 12);
        a.findViewById(R.id.selHos).performClick();
        // The hospital list is started for a result with request code 105 and "navi" set to true.
        ShadowActivity.IntentForResult hos = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(HosListActivity.class.getName(), hos.intent.getComponent().getClassName());
        assertTrue(hos.intent.getBooleanExtra("navi", false));
        assertEquals(105, hos.requestCode);
        // The place in the hospital list's reply is passed straight back as this screen's result.
        shadowOf(a).receiveResult(hos.intent, Activity.RESULT_OK,
                new Intent().putExtra("poi", poi("住院部", 2, 39.9262, 116.4588)));
        assertEquals("住院部", returned(a).getName());
    }

    @Test
    public void historySavedWhileTypingGetsTheClearRowWhenTheFieldIsEmptied() {
        SEHLocSearchActivity a = open("", 12);
        ListView list = a.findViewById(R.id.sehLocList);
        EditText field = a.findViewById(R.id.poiSearch);
        field.setText("门");
        // The history entry is added after typing has begun. Emptying the field must rebuild the
        // list from history, picking up the new entry along with the clear footer.
        history(poi("门诊楼", 2, 39.9129, 116.4170));
        field.setText("");
        assertEquals(2, list.getCount()); // the place and the clear footer
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void aKeywordWithAHashIsSearchedAsTyped() {
        // The '#' stays part of the keyword, so this search finds nothing and shows the no-content
        // toast.
        SEHLocSearchActivity a = open("急诊#", 12);
        a.findViewById(R.id.search).performClick();
        waitFor(() -> a.findViewById(R.id.search).isEnabled());
        assertEquals(a.getString(R.string.no_content), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSearchSaysSoAndEnds() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        SEHLocSearchActivity a = open("门诊", 12);
        a.findViewById(R.id.search).performClick();
        waitFor(() -> a.findViewById(R.id.search).isEnabled());
        assertTrue(ShadowToast.showedToast("网络似乎不通哦！"));
    }

    @Test
    public void serverPlacesAfterTwoRoundsWithoutSuggestionsGetTheirOwnSuggestions() {
        SEHLocSearchActivity a = open("", 12);
        EditText field = a.findViewById(R.id.poiSearch);
        ListView list = a.findViewById(R.id.sehLocList);
        // After two rounds in which the map returns no suggestions, a third search must still list
        // the server places with the map suggestion at row 2.
        OutdoorTesting.searchWithoutSuggestions(a, field, list, "急诊", "住院"); // the map answers no suggestions
        field.setText("门诊");
        waitFor(() -> a.findViewById(R.id.poiSearching).getVisibility() == View.INVISIBLE);
        assertEquals("门诊楼", rowText(list, 0, R.id.poi_hosName));
        assertEquals("北京协和医院门诊楼", rowText(list, 2, R.id.poi_hosName));
    }
}
