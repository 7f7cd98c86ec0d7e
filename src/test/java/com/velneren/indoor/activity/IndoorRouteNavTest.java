/*
 * Drives route planning, live navigation and locate-me from IndoorMainActivity for scene "1".
 * SignalWIFIService is bound through the shadow application, and WiFi scan results are set by
 * hear(). Every URL loaded into a WebView goes to one static log, which is cleared in openBuilding
 * and again before the steps a test checks, so sent() finds a script even after later loads
 * replaced it. Child screens are built from the intents the app starts and their results returned
 * with receiveResult. waitFor idles the main looper so that answers from background threads are
 * delivered.
 */
package com.velneren.indoor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneren.indoor.bean.POIEntity;
import com.velneren.indoor.listener.WebAppInterface;
import com.velneren.indoor.manager.POIManager;
import com.velneren.indoor.manager.WIFIManager;
import com.velneren.indoor.service.SignalWIFIService;
import com.velneren.indoor.view.MyAutoCompleteTextView;
import com.velneren.roso.R;
import com.velneren.roso.RosoTestRunner;
import com.velneren.roso.baidumap.bean.PoiBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** A route with several stops, live navigation to a POI, locate me. */
@RunWith(RosoTestRunner.class)
@Config(shadows = IndoorRouteNavTest.RecordingWebView.class)
public class IndoorRouteNavTest {

	/** Keeps every script the app sends to its pages (Robolectric only keeps the last). */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * Static, so one list spans every WebView, main and navigation screens alike, and every
		 * test until openBuilding clears it.
		 */
		static final List<String> urls = new ArrayList<String>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			// Recorded before delegating, so the base shadow still tracks the last URL.
			urls.add(url);
			super.loadUrl(url);
		}
	}

	private ActivityController<IndoorMainActivity> controller;
	private IndoorMainActivity main;
	private SignalWIFIService wifiService;

	/**
	 * Same polling as in the main-screen test, with a 20-second limit.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Matches the exact script anywhere in the log, not only in the latest load.
	 */
	private static boolean sent(String url) {
		return RecordingWebView.urls.contains(url);
	}

	/** The phone hears the surveyed APs as at (x, y) of floor f1 or f2 (wifi-1.json). */
	private void hear(String... macLevel) {
		List<ScanResult> scan = new ArrayList<ScanResult>();
		// Arguments come as MAC, level pairs, e.g. hear("aa", "-60") gives one result at -60 dBm.
		// An odd count makes the last MAC throw on its missing level.
		for (int i = 0; i < macLevel.length; i += 2) {
			ScanResult r = new ScanResult();
			r.BSSID = macLevel[i];
			r.SSID = "hospital";
			r.level = Integer.parseInt(macLevel[i + 1]);
			r.frequency = 2437;
			scan.add(r);
		}
		// Set on the WifiManager the service gets from its own context.
		shadowOf((WifiManager) wifiService.getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
	}

	@Before
	public void openBuilding() throws Exception {
		// Drops the scripts an earlier test left in the static log.
		RecordingWebView.urls.clear();
		java.lang.reflect.Field first = WIFIManager.class.getDeclaredField("wifiManager");
		first.setAccessible(true);
		first.set(null, null);// the singleton keeps an earlier test's context
		Context app = RuntimeEnvironment.getApplication();
		wifiService = Robolectric.setupService(SignalWIFIService.class);
		// Makes the activity's bindService for SignalWIFIService connect to this service's binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, SignalWIFIService.class), wifiService.onBind(new Intent()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PoiBean poi = new PoiBean();
		poi.setSceneId("1");
		poi.setSceneName("协和门诊楼");
		controller = Robolectric.buildActivity(IndoorMainActivity.class,
				new Intent(app, IndoorMainActivity.class).putExtra("poi", poi)).setup();
		main = controller.get();
		// Once both floors are loaded, the page is reported ready and idling runs its start-up
		// scripts.
		waitFor(() -> POIManager.getFloorAndPoiList() != null && POIManager.getFloorAndPoiList().size() == 2);
		((WebAppInterface) shadowOf((WebView) main.findViewById(R.id.webview)).getJavascriptInterface("Android")).setHTMLOK();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void leave() {
		// locatesMeOnMyFloorWithHeading destroys the activity itself, so it is not destroyed
		// twice.
		if (!main.isDestroyed())
			controller.destroy();
	}

	/** Taps a route field, searches the name in SearchNavActivity and takes the first result. */
	private void pick(Activity route, View field, String name) throws Exception {
		field.performClick();
		ShadowActivity.IntentForResult started = shadowOf(route).getNextStartedActivityForResult();
		SearchNavActivity search = Robolectric.buildActivity(SearchNavActivity.class, started.intent).setup().get();
		final ListView list = search.findViewById(R.id.listview);
		final ListAdapter old = list.getAdapter();
		((MyAutoCompleteTextView) search.findViewById(R.id.completeText)).setText(name);
		// The search answer installs a new adapter asynchronously; after it arrives, row 0 is the
		// first match.
		waitFor(() -> list.getAdapter() != old);
		shadowOf(list).performItemClick(0);
		// The result code comes from the search screen, not a fixed value, so any route field can
		// be filled this way.
		shadowOf(route).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
	}

	@Test
	public void routeThroughTwoDestinationsIsDrawn() throws Exception {
		main.goRoute(null);
		ShadowActivity.IntentForResult toRoute = shadowOf(main).getNextStartedActivityForResult();
		RouteActivity2 route = Robolectric.buildActivity(RouteActivity2.class, toRoute.intent).setup().get();
		// Without WiFi locating on, tapping a recent place only shows this toast.
		shadowOf((ListView) route.findViewById(R.id.listview)).performItemClick(0);// a recent place needs WiFi location
		assertEquals("请在设置中打开wifi定位", ShadowToast.getTextOfLatestToast());
		pick(route, route.findViewById(R.id.locationStart), "挂号");
		pick(route, route.findViewById(R.id.locationEnd), "检验");
		// indoor_route_re swaps start and end; the second click swaps them back.
		route.findViewById(R.id.indoor_route_re).performClick();
		assertEquals("检验科", text(route, R.id.locationStart));
		assertEquals("挂号收费处", text(route, R.id.locationEnd));
		route.findViewById(R.id.indoor_route_re).performClick();

		LinearLayout rows = route.findViewById(R.id.ll222222);
		// Two clicks add two stop rows; jian then removes one, leaving one row.
		route.findViewById(R.id.addrl).performClick();
		route.findViewById(R.id.addrl).performClick();
		assertEquals(View.INVISIBLE, route.findViewById(R.id.addrl).getVisibility());// three stops at most
		route.findViewById(R.id.jian).performClick();
		assertEquals(1, rows.getChildCount());
		assertEquals(View.VISIBLE, route.findViewById(R.id.jian).getVisibility());
		// While a stop row exists, the swap button is hidden.
		assertEquals(View.INVISIBLE, route.findViewById(R.id.indoor_route_re).getVisibility());
		route.findViewById(R.id.i2_route_go).performClick();
		assertEquals("不能为空！", ShadowToast.getTextOfLatestToast());
		// Reaches the stop's EditText by position: row 0, its child 1 RelativeLayout, then that
		// layout's child 1. A layout change breaks this path.
		EditText row = (EditText) ((RelativeLayout) ((LinearLayout) rows.getChildAt(0)).getChildAt(1)).getChildAt(1);
		// "检验" is also the end, so stop and end repeat side by side and go is refused.
		pick(route, row, "检验");
		route.findViewById(R.id.i2_route_go).performClick();
		assertEquals("相邻目的地不能重复。", ShadowToast.getTextOfLatestToast());
		pick(route, row, "卫生间");
		route.findViewById(R.id.i2_route_go).performClick();
		// With distinct places, go returns code 997 with start p101 and a two-entry dataEnd list.
		assertEquals(997, shadowOf(route).getResultCode());
		Intent result = shadowOf(route).getResultIntent();
		assertEquals("p101", ((POIEntity) result.getSerializableExtra("dataStart")).getId());
		assertEquals(2, ((List<?>) result.getSerializableExtra("dataEnd")).size());

		// Cleared so that only scripts from drawing this route are checked.
		RecordingWebView.urls.clear();
		shadowOf(main).receiveResult(toRoute.intent, 997, result);
		// The route is drawn asynchronously, so the test waits for the first script.
		waitFor(() -> !RecordingWebView.urls.isEmpty());
		// on F1: start 挂号收费处, the 卫生间 stop; leg 1 to the lift, leg 2 from the lift to 卫生间
		assertEquals("javascript:deleteAll()", RecordingWebView.urls.get(0));
		assertTrue(sent("javascript:drawOriPoint(110,100)"));
		assertTrue(sent("javascript:drawDirPoint(510,320)"));
		assertTrue(sent("javascript:drawPath([{\"floorId\":\"f1\",\"posX\":110,\"posY\":100},"
				+ "{\"floorId\":\"f1\",\"posX\":110,\"posY\":210},{\"floorId\":\"f1\",\"posX\":300,\"posY\":210},"
				+ "{\"floorId\":\"f1\",\"posX\":300,\"posY\":340}])"));
		// The last script is the second leg, which starts at (300,340), the point where drawPath
		// ends.
		String last = RecordingWebView.urls.get(RecordingWebView.urls.size() - 1);
		assertTrue(last, last.startsWith("javascript:drawOtherPath([{\"floorId\":\"f1\",\"posX\":300,\"posY\":340}")
				&& last.endsWith("{\"floorId\":\"f1\",\"posX\":510,\"posY\":320}],1)"));
	}

	@Test
	public void navigatesToAPoiOnTheOtherFloor() throws Exception {
		// the phone stands in the F1 corridor at (110,210)
		hear("00:1a:2b:01:00:01", "-64", "00:1a:2b:01:00:02", "-66", "00:1a:2b:01:00:03", "-74",
				"00:1a:2b:02:00:03", "-79");
		// goNav starts SearchNavActivity without a result request, and picking a row starts
		// IndoorNavActivity directly.
		main.goNav(null);
		SearchNavActivity search = Robolectric.buildActivity(SearchNavActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView list = search.findViewById(R.id.listview);
		final ListAdapter old = list.getAdapter();
		((MyAutoCompleteTextView) search.findViewById(R.id.completeText)).setText("检验");
		waitFor(() -> list.getAdapter() != old);
		shadowOf(list).performItemClick(0);
		ActivityController<IndoorNavActivity> navController = Robolectric.buildActivity(IndoorNavActivity.class,
				shadowOf(search).getNextStartedActivity()).setup();
		final IndoorNavActivity nav = navController.get();
		assertEquals("协和门诊楼", text(nav, R.id.indoor_main_title));
		nav.findViewById(R.id.i2_zoom_in).performClick();
		// Zooming before the navigation page is ready is refused with this toast.
		assertEquals("等待页面加载完毕！", ShadowToast.getTextOfLatestToast());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));// bound, four scans taken
		// Waits for the path length text as the sign that a position and route are ready.
		waitFor(() -> text(nav, R.id.pathLength).length() > 0);
		assertEquals("F1 ", text(nav, R.id.floorDes));
		// The drawn F1 leg runs 190 map units along y = 210 and 130 along x = 300, 320 in all,
		// beside the expected 32米 and 0分钟32秒.
		assertEquals("32米", text(nav, R.id.pathLength));
		assertEquals("0分钟32秒", text(nav, R.id.pathTime));
		// The target is on the other floor, so a hint names the floor to go to.
		assertEquals("至二层", text(nav, R.id.gofloor));
		assertTrue(sent("javascript:drawNav([{\"floorId\":\"f1\",\"posX\":110,\"posY\":210},"
				+ "{\"floorId\":\"f1\",\"posX\":300,\"posY\":210},{\"floorId\":\"f1\",\"posX\":300,\"posY\":340}])"));

		// Starting shows the begin panel; confirming quit in the dialog brings noBegin back.
		nav.findViewById(R.id.i2_nav_start).performClick();
		assertEquals(View.VISIBLE, nav.findViewById(R.id.begin).getVisibility());
		assertEquals(View.GONE, nav.findViewById(R.id.noBegin).getVisibility());
		assertEquals(View.VISIBLE, nav.findViewById(R.id.gofloor).getVisibility());
		nav.findViewById(R.id.i2_nav_quit).performClick();
		AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, nav.findViewById(R.id.noBegin).getVisibility());

		// i2_floor_down shows F2 and i2_floor_up shows F1 again; this screen's floor text keeps a
		// trailing space.
		nav.findViewById(R.id.i2_floor_down).performClick();
		assertEquals("F2 ", text(nav, R.id.floorDes));
		nav.findViewById(R.id.i2_floor_up).performClick();
		assertEquals("F1 ", text(nav, R.id.floorDes));

		nav.findViewById(R.id.i2_nav_back).performClick();
		assertTrue(nav.isFinishing());
		navController.destroy();
		// Destroying the screen must leave no service connection bound.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
		// navThread is private, so the test reaches it by reflection in order to join it.
		java.lang.reflect.Field thread = IndoorNavActivity.class.getDeclaredField("navThread");
		thread.setAccessible(true);
		((Thread) thread.get(nav)).join();// its last answer lands here, not in the next test
	}

	@Test
	public void locatesMeOnMyFloorWithHeading() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensors).addSensor(acc);
		shadowOf(sensors).addSensor(mag);
		// The compass setting is stored as on before locating, so the settings return finds it on.
		new com.velneren.indoor.utils.SharedPerferenceUtils(app).setGuanxinOn(true);
		// the phone stands in the F2 corridor at (490,210); the screen shows F1
		hear("00:1a:2b:02:00:01", "-66", "00:1a:2b:02:00:02", "-67", "00:1a:2b:02:00:03", "-79",
				"00:1a:2b:01:00:03", "-79");
		main.findViewById(R.id.locate).performClick();
		shadowOf(Looper.getMainLooper()).idle();// bound: scans and LocationThread start
		main.findViewById(R.id.settings).performClick();// the compass switch is read on return
		// Code 64 with an empty intent is enough, since the switch state is already stored.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 64, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The position lands on F2 while F1 is shown, so main switches its floor text to F2.
		waitFor(() -> sent("javascript:drawCurPos(490,210)"));
		assertEquals("F2", text(main, R.id.floorDes));

		// flat phone, magnetic north to its right: it faces west
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 0, 0, 9.81f }).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, new float[] { 20, 0, -40 }).build());
		shadowOf(Looper.getMainLooper()).idle();
		// The prefix "javascript:rotatePos(" is 21 characters long and the closing ")" is cut,
		// which leaves the heading; it is expected to be 270 within 0.01.
		String last = RecordingWebView.urls.get(RecordingWebView.urls.size() - 1);
		assertTrue(last, last.startsWith("javascript:rotatePos("));
		assertEquals(270, Double.parseDouble(last.substring(21, last.length() - 1)), 0.01);

		// Destroying main must drop every sensor listener and unbind the service.
		controller.destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void aRowTappedAfterASearchWithNoMatchIsTheRowShown() throws Exception {
		// Same check as in the main-screen test, this time for SearchNavActivity reached through
		// goNav.
		main.goNav(null);
		SearchNavActivity search = Robolectric.buildActivity(SearchNavActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView list = search.findViewById(R.id.listview);
		// Each change waits for a new adapter: first the match, then the rows shown when nothing
		// matches.
		for (String typed : new String[] { "检验", "没有此处" }) {
			final ListAdapter old = list.getAdapter();
			((MyAutoCompleteTextView) search.findViewById(R.id.completeText)).setText(typed);
			waitFor(() -> list.getAdapter() != old);
		}
		String shown = ((POIEntity) list.getAdapter().getItem(1)).getId();
		shadowOf(list).performItemClick(1);
		// The started IndoorNavActivity must carry, under "poi", the POI that row 1 showed.
		assertEquals(shown, ((POIEntity) shadowOf(search).getNextStartedActivity().getSerializableExtra("poi")).getId());
	}

	/** The phone stands in the F1 corridor at (110,210) and the dot is drawn there. */
	private void locateOnF1() throws Exception {
		hear("00:1a:2b:01:00:01", "-64", "00:1a:2b:01:00:02", "-66", "00:1a:2b:01:00:03", "-74",
				"00:1a:2b:02:00:03", "-79");
		main.findViewById(R.id.locate).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor(() -> sent("javascript:drawCurPos(110,210)"));
		// Cleared so that callers check only scripts sent after this position is drawn.
		RecordingWebView.urls.clear();
	}

	@Test
	public void aFloorPickedWhileLocatedStaysShown() throws Exception {
		locateOnF1();
		main.findViewById(R.id.floorDes).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		FloorActivity floor = Robolectric.buildActivity(FloorActivity.class, started.intent).setup().get();
		// Row 1 picks F2 while the phone is still heard on F1.
		shadowOf((ListView) floor.findViewById(R.id.listview)).performItemClick(1);
		shadowOf(main).receiveResult(started.intent, 66, shadowOf(floor).getResultIntent());
		waitFor(() -> sent("javascript:deleteCurPos()"));// the next fix, off the floor shown
		// The shown floor stays F2 instead of jumping back to the phone's floor.
		assertEquals("F2", text(main, R.id.floorDes));
	}

	@Test
	public void aFixTheServerCannotPlaceRemovesTheDot() throws Exception {
		locateOnF1();
		// From the next scan on, only this unknown AP is heard.
		hear("00:00:00:00:00:99", "-60");// no access point of the building: the server answers {}
		// Five seconds of idle lets the next scan and location request run before the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor(() -> sent("javascript:deleteCurPos()"));
	}
}
