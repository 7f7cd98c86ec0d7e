/*
 * Tests IndoorMainActivity for scene "1", whose data holds two floors, under the project's
 * Robolectric runner. openBuilding opens the screen from a PoiBean extra, waits for the floor and
 * POI list, then calls setHTMLOK on the page bridge so later scripts reach the WebView. Child
 * screens are tested by building them from the intent main started for a result, acting on them,
 * and passing their result back through receiveResult. Some static singletons keep state between
 * tests, so the tests that depend on them reset them by reflection first.
 */
package com.velneren.indoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velneren.indoor.UIHelper;
import com.velneren.indoor.listener.WebAppInterface;
import com.velneren.indoor.manager.POIManager;
import com.velneren.indoor.manager.WIFIManager;
import com.velneren.indoor.service.HttpUtil;
import com.velneren.indoor.service.SignalWIFIService;
import com.velneren.indoor.utils.SharedPerferenceUtils;
import com.velneren.indoor.utils.SurveyToastHandler;
import com.velneren.indoor.view.MyAutoCompleteTextView;
import com.velneren.roso.R;
import com.velneren.roso.RosoTestRunner;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.utils.SDCardUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RosoTestRunner.class)
public class IndoorMainActivityTest {
	private ActivityController<IndoorMainActivity> controller;
	private IndoorMainActivity main;
	/**
	 * The object registered in the WebView under the JavaScript name "Android"; tests call its
	 * methods directly in place of the page.
	 */
	private WebAppInterface bridge;

	/**
	 * Polls every 20 ms for up to 15 seconds, idling the main looper each round so that results
	 * posted from background threads get run. On timeout, fail throws and ends the loop.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The shadow keeps only the last URL loaded, so checks made through this see only the latest
	 * script.
	 */
	private String lastUrl() {
		return shadowOf((android.webkit.WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opened from the outdoor "go indoor" button with the place's scene. */
	@Before
	public void openBuilding() throws Exception {
		// Storage is marked mounted; opensBuildingWithDefaultFloor later reads an svg file under
		// SDCardUtils.S_FILEPATH.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PoiBean poi = new PoiBean();
		poi.setSceneId("1");
		poi.setSceneName("协和门诊楼");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorMainActivity.class).putExtra("poi", poi);
		controller = Robolectric.buildActivity(IndoorMainActivity.class, intent).setup();
		main = controller.get();
		bridge = (WebAppInterface) shadowOf((android.webkit.WebView) main.findViewById(R.id.webview)).getJavascriptInterface("Android");
		// The scene loads asynchronously; two entries mean both floors are in.
		waitFor(() -> POIManager.getFloorAndPoiList() != null && POIManager.getFloorAndPoiList().size() == 2);
		assertEquals("file:///android_asset/mobile.html", lastUrl());// waits for the page
		// Called here as the page's ready signal; idling then runs the work it posts, such as the
		// initPOI script.
		bridge.setHTMLOK();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void leave() {
		controller.destroy();
	}

	@Test
	public void opensBuildingWithDefaultFloor() throws Exception {
		// F1 is shown first and initPOI carries its place p101, while the svg for f2 is already on
		// disk.
		assertEquals("协和门诊楼", text(main, R.id.indoor_main_title));
		assertEquals("F1", text(main, R.id.floorDes));
		assertTrue(lastUrl(), lastUrl().startsWith("javascript:initPOI([{") && lastUrl().contains("\"p101\""));
		assertEquals("1", POIManager.getSceneId());
		String svg = new String(Files.readAllBytes(new File(SDCardUtils.S_FILEPATH + "svg_f2").toPath()), "UTF-8");
		assertTrue(svg.contains("<svg"));
		assertTrue(SurveyToastHandler.get() != null);
	}

	@Test
	public void switchesFloor() {
		main.findViewById(R.id.floorDes).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		FloorActivity floor = Robolectric.buildActivity(FloorActivity.class, started.intent).setup().get();
		assertEquals("协和门诊楼", text(floor, R.id.indoor_floor_title));
		ListView list = floor.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second floor. Picking it sets code 66, which main then receives together
		// with the floor screen's intent.
		shadowOf(list).performItemClick(1);
		assertEquals(66, shadowOf(floor).getResultCode());

		shadowOf(main).receiveResult(started.intent, 66, shadowOf(floor).getResultIntent());
		assertEquals("F2", text(main, R.id.floorDes));
		// initPOI is sent again, this time with F2's place p201.
		assertTrue(lastUrl().startsWith("javascript:initPOI(") && lastUrl().contains("\"p201\""));
	}

	/**
	 * Saved by openSearch so that a test can pass the search screen's result back to main with the
	 * intent main started.
	 */
	private Intent searchIntent;

	private TopSearchNavActivity openSearch(String typed) throws Exception {
		main.findViewById(R.id.indoor_search).performClick();
		searchIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		TopSearchNavActivity search = Robolectric.buildActivity(TopSearchNavActivity.class, searchIntent).setup().get();
		final ListView list = search.findViewById(R.id.listview);
		final int before = list.getAdapter().getCount();
		if (typed != null) {
			final android.widget.ListAdapter old = list.getAdapter();
			((MyAutoCompleteTextView) search.findViewById(R.id.completeText)).setText(typed);
			// Search answers install a new adapter asynchronously, so the wait is for the adapter
			// object to change, not for a row count.
			waitFor(() -> list.getAdapter() != old);
		}
		// The list must already show rows before any typing.
		assertTrue(before > 0);
		return search;
	}

	@Test
	public void searchesOneResultOnItsFloor() throws Exception {
		TopSearchNavActivity search = openSearch("检验");
		ListView list = search.findViewById(R.id.listview);
		// "检验" matches exactly one place; picking it returns code 65.
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertEquals(65, shadowOf(search).getResultCode());

		shadowOf(main).receiveResult(searchIntent, 65, shadowOf(search).getResultIntent());
		// The match is on F2, so main switches floors before drawing its marker at (490,100).
		assertEquals("F2", text(main, R.id.floorDes));
		assertEquals("javascript:drawSeaPoint(490,100)", lastUrl());
		assertEquals("检验科", text(main, R.id.poiName));

		// the scene's history now lists only that place
		ListView history = openSearch(null).findViewById(R.id.listview);
		assertEquals(1, history.getAdapter().getCount());
	}

	@Test
	public void searchButtonMarksAllResults() throws Exception {
		TopSearchNavActivity search = openSearch("电梯");
		// The search button returns the whole match set instead of one row, flagged by the extra
		// "list" set to "1".
		search.findViewById(R.id.btn_search).performClick();
		Intent result = shadowOf(search).getResultIntent();
		assertEquals("1", result.getStringExtra("list"));

		shadowOf(main).receiveResult(searchIntent, 65, result);
		// two lifts, one per floor: only the shown floor's is marked
		assertTrue(lastUrl(), lastUrl().startsWith("javascript:drawMultiPoint([{") && lastUrl().contains("\"p103\"")
				&& !lastUrl().contains("p203"));
		// Tapping a marked point through the bridge fills the card with that point's name.
		bridge.getMultiClickPOIid("p103");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("电梯", text(main, R.id.poiName));
	}

	@Test
	public void tapsPoiAndBlank() {
		// Acts as a tap on place p102, which opens its card with name, description and floor.
		bridge.getClickPOIid("p102");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.poiCard).getVisibility());
		assertEquals("西药房", text(main, R.id.poiName));
		assertEquals("凭处方取药", text(main, R.id.poiDes));
		assertEquals("F1 一层", text(main, R.id.poiFloor));
		main.findViewById(R.id.poiNav).performClick();
		// The navigate button starts IndoorNavActivity with the tapped POIEntity under "poi".
		Intent nav = shadowOf(main).getNextStartedActivity();
		assertEquals(IndoorNavActivity.class.getName(), nav.getComponent().getClassName());
		assertEquals("p102", ((com.velneren.indoor.bean.POIEntity) nav.getSerializableExtra("poi")).getId());

		// A tap on blank map at "12", "34" hides the card and removes the marker.
		bridge.getClickid("12", "34");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, main.findViewById(R.id.poiCard).getVisibility());
		assertEquals("javascript:deleteMaker()", lastUrl());

		// For a reported ratio of 80, main answers with zoom(1.0).
		bridge.getRatio(80);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:zoom(1.0)", lastUrl());
	}

	@Test
	public void settingsSwitchTurnsCompassOnAndOff() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Both sensors are added before locating so that main has sensors to register listeners
		// on.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		java.lang.reflect.Field first = WIFIManager.class.getDeclaredField("wifiManager");
		first.setAccessible(true);
		first.set(null, null);// the manager keeps the first context it is given, here an earlier test's
		SignalWIFIService service = Robolectric.setupService(SignalWIFIService.class);
		// Makes bindService for SignalWIFIService connect to this service's binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new android.content.ComponentName(app, SignalWIFIService.class), service.onBind(new Intent()));
		main.findViewById(R.id.locate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.locate).isSelected());

		// The compass starts off. The first guanxin click turns it on and listeners appear; the
		// second turns it off again. Each pass returns to main with code 64.
		for (boolean on : new boolean[] { true, false }) {
			main.findViewById(R.id.settings).performClick();
			ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
			SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
			settings.findViewById(R.id.guanxin).performClick();
			shadowOf(main).receiveResult(started.intent, 64, shadowOf(settings).getResultIntent());
			assertEquals(on, !shadowOf(sensors).getListeners().isEmpty());
		}
	}

	@Test
	public void aRowTappedAfterASearchWithNoMatchIsTheRowShown() throws Exception {
		// After one match, typing a term with no match changes the adapter again.
		TopSearchNavActivity search = openSearch("检验");
		final ListView list = search.findViewById(R.id.listview);
		final android.widget.ListAdapter found = list.getAdapter();
		((MyAutoCompleteTextView) search.findViewById(R.id.completeText)).setText("没有此处");
		waitFor(() -> list.getAdapter() != found);// the earlier rows are shown again
		String shown = ((com.velneren.indoor.bean.POIEntity) list.getAdapter().getItem(1)).getId();
		shadowOf(list).performItemClick(1);
		// The "data" extra must hold the POI that the shown adapter has at row 1.
		assertEquals(shown, ((com.velneren.indoor.bean.POIEntity) shadowOf(search).getResultIntent().getSerializableExtra("data")).getId());
	}

	@Test
	public void aPlacePickedAfterARotationFillsTheEndField() throws Exception {
		for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(RouteActivity.class, RouteActivity2.class)) {
			ActivityController<? extends android.app.Activity> route = Robolectric.buildActivity(screen).setup();
			route.get().findViewById(R.id.locationEnd).performClick();
			// recreate() replaces the screen with a new instance, as a rotation does, while the
			// pick is still pending.
			route.recreate();
			// The new instance receives the route-point request code, code 61 and p202 under
			// "data", and must show that place's name in the end field.
			shadowOf(route.get()).callOnActivityResult(UIHelper.REQUEST_ROUTE_POINT, 61,
					new Intent().putExtra("data", POIManager.getPOIEntity("p202")));
			assertEquals("检验科", text(route.get(), R.id.locationEnd));
		}
	}

	@Test
	public void aSceneWithoutFloorsOpensAndItsRouteScreenAsksForAStart() throws Exception {
		File floors = new File("stubs/server/data/indoor/floors-0.json");// the stand-in's empty scene 0
		// Scene 0 opens with an empty floor array. The finally block deletes the file even if the
		// wait times out.
		Files.write(floors.toPath(), "[]".getBytes());
		PoiBean poi = new PoiBean();
		poi.setSceneId("0");
		poi.setSceneName("空楼");
		ActivityController<IndoorMainActivity> empty = Robolectric.buildActivity(IndoorMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), IndoorMainActivity.class).putExtra("poi", poi)).setup();
		try {
			// An empty list, rather than null, shows that the load finished.
			waitFor(() -> POIManager.getFloorAndPoiList() != null && POIManager.getFloorAndPoiList().isEmpty());
		} finally {
			floors.delete();
		}
		empty.get().goRoute(null);
		RouteActivity2 route = Robolectric.buildActivity(RouteActivity2.class,
				shadowOf(empty.get()).getNextStartedActivityForResult().intent).setup().get();
		// With no start chosen, go is refused with a toast asking for one.
		route.findViewById(R.id.i2_route_go).performClick();
		assertEquals("输入起点", ShadowToast.getTextOfLatestToast());
		empty.destroy();
	}

	@Test
	public void theToastHandlerFirstAskedForOnTheMainThreadShowsToasts() throws Exception {
		java.lang.reflect.Field only = SurveyToastHandler.class.getDeclaredField("mSurveyToastHandler");
		only.setAccessible(true);
		// Clearing the static field makes get(context) build a new handler while this test runs on
		// the main thread.
		only.set(null, null);
		SurveyToastHandler.get(RuntimeEnvironment.getApplication()).sendEmptyMessage(SurveyToastHandler.NO_INTERNET);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络有错误.....", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void removingAPlaceFromTheHistoryKeepsTheOthers() {
		SharedPerferenceUtils spu = new SharedPerferenceUtils(RuntimeEnvironment.getApplication());
		// Added as p101, p102, p103, the ids read back newest first, so removing p102 from
		// "p103,p102,p101" leaves "p103,p101".
		for (String id : new String[] { "p101", "p102", "p103" })
			spu.setHistory("1", id);
		spu.removeHistory("1", "p102");
		assertEquals("p103,p101", spu.getHistory("1"));
	}

	@Test
	public void aReplyToTextSinceClearedLeavesTheList() throws Exception {
		TopSearchNavActivity search = openSearch(null);
		ListView list = search.findViewById(R.id.listview);
		int shown = list.getAdapter().getCount();
		MyAutoCompleteTextView box = search.findViewById(R.id.completeText);
		java.lang.reflect.Field handler = MyAutoCompleteTextView.class.getDeclaredField("handler");
		handler.setAccessible(true);
		// The private handler carries search replies to the main thread; holding it lets the test
		// see a reply that is queued but not yet run.
		android.os.Handler replies = (android.os.Handler) handler.get(box);
		box.setText("检验");
		// Waits up to 500 × 20 ms, ten seconds, without idling, so the reply for "检验" stays
		// queued.
		for (int i = 0; i < 500 && !replies.hasMessages(0); i++)
			Thread.sleep(20);// the reply waits on the main thread
		// The box is cleared before that reply runs. After idling, the list must still have the
		// rows it showed before typing.
		box.setText("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, list.getAdapter().getCount());
	}

	@Test
	public void aJsonPostIsSentAsUtf8AndSucceedsByItsStatus() throws Exception {
		// Port 0 lets the system pick a free port. The handler echoes each body back with status
		// 200.
		com.sun.net.httpserver.HttpServer echo = com.sun.net.httpserver.HttpServer.create(
				new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", ex -> {
			byte[] body = ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		echo.start();
		try {
			String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
			// The Chinese text comes back unchanged only if it is sent and read as UTF-8. A 200
			// answer makes executePostBoolean true.
			assertEquals("[\"协和门诊楼\"]", HttpUtil.executePost(url, "[\"协和门诊楼\"]"));
			assertTrue(HttpUtil.executePostBoolean(url, "[]"));
		} finally {
			echo.stop(0);
		}
	}
}
