/*
 * Tests HosSearchActivity, which returns a chosen organ or place to its caller. Each test opens it
 * through open(), sometimes with a "hosName" keyword, and reads rows by building adapter views
 * directly. A pick finishes the screen with a result: type 1 carries an organ's name and its
 * places in "pois", and type 2 carries a single PoiBean in "poi". Each pick is also written to the
 * history that history() reads, newest first. The tests cover typing, the search icon's server
 * dialog, the clear footer, the hospital list entry and a keyword with a blank.
 */
package com.velneren.roso.baidumap;

import static com.velneren.roso.baidumap.OutdoorTesting.idle;
import static com.velneren.roso.baidumap.OutdoorTesting.poi;
import static com.velneren.roso.baidumap.OutdoorTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velneren.roso.R;
import com.velneren.roso.RosoTestRunner;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.db.BaiduMapDBManagerImpl;
import com.velneren.roso.baidumap.db.BaiduMapDBService;
import com.velneren.roso.baidumap.db.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RosoTestRunner.class)
public class HosSearchActivityTest {

    /**
     * Each call opens a new manager on the application context; the tests use it only to seed and
     * read the history.
     */
    private static BaiduMapDBManagerImpl db() {
        return new BaiduMapDBManagerImpl(RuntimeEnvironment.getApplication());
    }

    private static List<PoiBean> history() {
        return BaiduMapDBService.getInstance().queryHisPoi(db());
    }

    private static HosSearchActivity open(String hosName) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HosSearchActivity.class);
        // The cast selects the CharSequence overload of putExtra, which matches the
        // getCharSequenceExtra reads of "hosName" in these tests.
        if (hosName != null) i.putExtra("hosName", (CharSequence) hosName);
        HosSearchActivity a = Robolectric.buildActivity(HosSearchActivity.class, i).setup().get();
        // Runs the work queued during setup before the caller inspects the screen.
        idle();
        return a;
    }

    private static String name(ListView lv, int row) {
        // Inflates a fresh row with a null convert view, so the text is what the adapter produces
        // for that position.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.poi_hosName)).getText().toString();
    }

    private static void clickRow(ListView lv, int row) {
        // Passes the row view, the position and an id equal to the position, which are the
        // arguments an item click listener receives.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
    }

    /** Clicks the search icon and returns the list of the dialog that shows the server results. */
    private static ListView serverDialogList(HosSearchActivity a) {
        a.findViewById(R.id.search).performClick();
        // The server rows are shown in a dialog, so the latest AlertDialog is awaited before its
        // nlist is read.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.nlist);
    }

    private static PoiBean returnedPoi(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        // Type 2 marks a single place; type 1, checked in the first test, marks an organ with its
        // places.
        assertEquals(2, data.getIntExtra("type", 0));
        return (PoiBean) data.getSerializableExtra("poi");
    }

    @Test
    public void typingShowsServerThenSuggestionRowsAndPickingAnOrganReturnsItsPlaces() {
        DBUtil.savePoi(db(), poi("西单", 39.9072, 116.3735, null));
        DBUtil.savePoi(db(), poi("王府井大街", 39.9140, 116.4108, null));
        HosSearchActivity a = open(null);
        ListView lv = a.findViewById(R.id.hosList);
        // The two saves were made as 西单 and then 王府井大街, and 王府井大街 is listed first, so the history
        // is shown newest first; the one footer is the clear-history row.
        assertEquals("王府井大街", name(lv, 0));
        assertEquals("西单", name(lv, 1));
        assertEquals(1, lv.getFooterViewsCount());

        ((EditText) a.findViewById(R.id.poiSearch)).setText("协和");
        // The progress view appears as soon as the text changes, before any answer is in.
        assertEquals(View.VISIBLE, a.findViewById(R.id.poiSearching).getVisibility());
        // Waits for four result rows, plus whatever footers remain, and for the progress view to
        // hide.
        waitFor(() -> lv.getAdapter().getCount() == 4 + lv.getFooterViewsCount()
                && a.findViewById(R.id.poiSearching).getVisibility() != View.VISIBLE);
        View organ = lv.getAdapter().getView(0, null, lv);
        Spanned hl = (Spanned) ((TextView) organ.findViewById(R.id.poi_hosName)).getText();
        assertEquals("北京协和医院", hl.toString());
        ForegroundColorSpan[] spans = hl.getSpans(0, hl.length(), ForegroundColorSpan.class);
        // The coloured span marks the typed keyword: in 北京协和医院 the keyword 协和 starts at index 2
        // and ends, exclusively, at 4.
        assertEquals(2, hl.getSpanStart(spans[0]));
        assertEquals(4, hl.getSpanEnd(spans[0]));
        // An organ row hides its address line, while the suggestion at row 2 shows one.
        assertEquals(View.GONE, organ.findViewById(R.id.poi_hosAddress).getVisibility());
        assertEquals("北京协和医院门诊楼", name(lv, 2));
        assertEquals("北京东城区", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.poi_hosAddress)).getText().toString());

        clickRow(lv, 0);
        waitFor(a::isFinishing);
        Intent data = shadowOf(a).getResultIntent();
        // An organ pick returns type 1 with its name and its places, and the first place keeps
        // scene id "1".
        assertEquals(1, data.getIntExtra("type", 0));
        assertEquals("北京协和医院", data.getStringExtra("name"));
        @SuppressWarnings("unchecked")
        List<PoiBean> pois = (List<PoiBean>) data.getSerializableExtra("pois");
        assertEquals(2, pois.size());
        assertEquals("门诊楼", pois.get(0).getName());
        assertEquals("1", pois.get(0).getSceneId());
        // The organ is saved to the history together with its organ id.
        assertEquals("北京协和医院", history().get(0).getName());
        assertEquals("101", history().get(0).getOrganId());
    }

    @Test
    public void searchIconShowsServerResultsAndAPlacePickIsReturnedAndSaved() {
        // The keyword comes from the "hosName" extra, so the search icon works without typing.
        HosSearchActivity a = open("门诊");
        ListView nlist = serverDialogList(a);
        assertEquals(2, nlist.getAdapter().getCount());
        assertEquals("门诊楼", name(nlist, 0));
        assertEquals("门诊大厅", name(nlist, 1));
        clickRow(nlist, 0);
        PoiBean p = returnedPoi(a);
        assertEquals("门诊楼", p.getName());
        assertEquals(39.9129, p.getLatitude(), 1e-9);
        assertEquals("门诊楼", history().get(0).getName());
    }

    @Test
    public void anOrganWithoutPlacesSaysComingSoonAndStays() {
        HosSearchActivity a = open("儿童");
        ListView nlist = serverDialogList(a);
        assertEquals("北京儿童医院", name(nlist, 0));
        clickRow(nlist, 0);
        // An organ with no places only shows a toast, and the screen does not finish.
        waitFor(() -> "入住中敬请期待...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void noServerResultShowsNoContent() {
        HosSearchActivity a = open("没有这家");
        a.findViewById(R.id.search).performClick();
        String none = a.getString(R.string.no_content);
        waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        // When nothing is found, no dialog is created at all, and pushBack finishes the screen
        // with RESULT_CANCELED.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        a.findViewById(R.id.pushBack).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void aSuggestionIsGeocodedInTheStoredCityBeforeItIsReturned() {
        HosSearchActivity a = open(null);
        ListView lv = a.findViewById(R.id.hosList);
        ((EditText) a.findViewById(R.id.poiSearch)).setText("西单");
        // Only one row is expected, so no footer is present while the box holds text.
        waitFor(() -> lv.getAdapter().getCount() == 1 && a.findViewById(R.id.poiSearching).getVisibility() != View.VISIBLE);
        clickRow(lv, 0);
        waitFor(a::isFinishing);
        // The returned coordinates are the ones resolved for the suggestion, and the suggestion is
        // saved to the history as well.
        PoiBean p = returnedPoi(a);
        assertEquals("西单", p.getName());
        assertEquals(39.9072, p.getLatitude(), 1e-9);
        assertEquals(116.3735, p.getLongitude(), 1e-9);
        assertEquals("西单", history().get(0).getName());
    }

    @Test
    public void theFooterRowClearsTheHistory() {
        DBUtil.savePoi(db(), poi("西单", 39.9072, 116.3735, null));
        HosSearchActivity a = open(null);
        ListView lv = a.findViewById(R.id.hosList);
        // The footer comes after every data row, so the last adapter position is the clear row.
        int footer = lv.getAdapter().getCount() - 1;
        lv.performItemClick(lv.getAdapter().getView(footer, null, lv), footer, footer);
        assertTrue(history().isEmpty());
        // After clearing, the adapter holds only footer views.
        assertEquals(0, lv.getAdapter().getCount() - lv.getFooterViewsCount());
    }

    @Test
    public void theHospitalListEntryAsksForAPlaceAndReturnsIt() {
        HosSearchActivity a = open(null);
        a.findViewById(R.id.hosSelPoi).performClick();
        IntentForResult list = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(HosListActivity.class.getName(), list.intent.getComponent().getClassName());
        assertTrue(list.intent.getBooleanExtra("navi", false));
        // The place handed back by HosListActivity becomes this screen's type 2 result.
        shadowOf(a).receiveResult(list.intent, Activity.RESULT_OK,
                new Intent().putExtra("poi", poi("急诊科", 39.9121, 116.4178, null)));
        assertEquals("急诊科", returnedPoi(a).getName());
    }

    @Test
    public void aKeywordWithABlankStillGetsTheServerResults() {
        HosSearchActivity a = open("协和 ");
        assertEquals("北京协和医院", name(serverDialogList(a), 0));
    }

    @Test
    public void historySavedWhileTypingGetsTheClearRowWhenTheBoxIsEmptied() {
        HosSearchActivity a = open(null);
        ListView lv = a.findViewById(R.id.hosList);
        EditText box = a.findViewById(R.id.poiSearch);
        box.setText("西");
        // Saving while the box is not empty and then clearing it must show the new entry followed
        // by the clear footer.
        DBUtil.savePoi(db(), poi("西单", 39.9072, 116.3735, null));
        box.setText("");
        assertEquals(2, lv.getAdapter().getCount()); // the place and the clear footer
        assertEquals(1, lv.getFooterViewsCount());
    }

    @Test
    public void organsAfterTwoRoundsWithoutSuggestionsGetTheirOwnSuggestions() {
        HosSearchActivity a = open(null);
        ListView lv = a.findViewById(R.id.hosList);
        EditText box = a.findViewById(R.id.poiSearch);
        OutdoorTesting.searchWithoutSuggestions(a, box, lv, "门诊", "急诊"); // the map answers no suggestions
        box.setText("协和");
        waitFor(() -> a.findViewById(R.id.poiSearching).getVisibility() != View.VISIBLE);
        // After the two rounds, the organ is at row 0 and its suggestion at row 2, so suggestions
        // still come for later keywords.
        assertEquals("北京协和医院", name(lv, 0));
        assertEquals("北京协和医院门诊楼", name(lv, 2));
    }
}
