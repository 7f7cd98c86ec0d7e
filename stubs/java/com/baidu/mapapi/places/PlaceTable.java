// Stand-in data for the outside map SDK's place services: the small table of named places that the location,
// reverse/forward geocoding, suggestion, base-map POI and route-plan stand-ins answer from.
package com.baidu.mapapi.places;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PlaceTable {
	/** Farthest a point may be from a place for that place to name it (reverse geocoding, location address). */
	public static final double MAX_NEAREST_M = 50000;

	public static final class Place {
		public final String name, address, city, district;
		public final LatLng location;

		Place(String name, String address, String city, String district, double lat, double lng) {
			this.name = name;
			this.address = address;
			this.city = city;
			this.district = district;
			this.location = new LatLng(lat, lng);
		}
	}

	private static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
			// hospitals and their places (the server stand-in knows the same ones)
			new Place("北京协和医院", "北京市东城区帅府园1号", "北京", "东城区", 39.9125, 116.4172),
			new Place("北京协和医院门诊楼", "北京市东城区帅府园1号", "北京", "东城区", 39.9129, 116.4170),
			new Place("北京协和医院急诊科", "北京市东城区帅府园1号", "北京", "东城区", 39.9121, 116.4178),
			new Place("北京朝阳医院", "北京市朝阳区工人体育场南路8号", "北京", "朝阳区", 39.9266, 116.4582),
			new Place("北京朝阳医院门诊大厅", "北京市朝阳区工人体育场南路8号", "北京", "朝阳区", 39.9268, 116.4579),
			new Place("北京朝阳医院住院部", "北京市朝阳区工人体育场南路8号", "北京", "朝阳区", 39.9262, 116.4588),
			new Place("北京儿童医院", "北京市西城区南礼士路56号", "北京", "西城区", 39.9044, 116.3529),
			// streets and landmarks
			new Place("天安门", "北京市东城区东长安街", "北京", "东城区", 39.9087, 116.3975),
			new Place("天安门广场", "北京市东城区广场东侧路", "北京", "东城区", 39.9033, 116.3976),
			new Place("故宫博物院", "北京市东城区景山前街4号", "北京", "东城区", 39.9163, 116.3972),
			new Place("前门大街", "北京市东城区前门大街", "北京", "东城区", 39.8966, 116.3980),
			new Place("王府井大街", "北京市东城区王府井大街", "北京", "东城区", 39.9140, 116.4108),
			new Place("北京站", "北京市东城区毛家湾胡同甲13号", "北京", "东城区", 39.9029, 116.4270),
			new Place("西单", "北京市西城区西单北大街", "北京", "西城区", 39.9072, 116.3735),
			new Place("北京西站", "北京市丰台区莲花池东路118号", "北京", "丰台区", 39.8946, 116.3213),
			new Place("工人体育场", "北京市朝阳区工人体育场北路", "北京", "朝阳区", 39.9298, 116.4470),
			new Place("中关村大街", "北京市海淀区中关村大街", "北京", "海淀区", 39.9834, 116.3160),
			// another city
			new Place("人民广场", "上海市黄浦区人民大道", "上海", "黄浦区", 31.2304, 121.4737),
			new Place("上海站", "上海市静安区秣陵路303号", "上海", "静安区", 31.2497, 121.4554)));

	private PlaceTable() {
	}

	public static List<Place> all() {
		return PLACES;
	}

	/** The place nearest to the point, or null when none lies within MAX_NEAREST_M. */
	public static Place nearest(LatLng point) {
		if (point == null) return null;
		Place best = null;
		double bestD = MAX_NEAREST_M;
		for (Place p : PLACES) {
			double d = DistanceUtil.getDistance(point, p.location);
			if (d <= bestD) {
				best = p;
				bestD = d;
			}
		}
		return best;
	}

	/** "北京" and "北京市" name the same city; an empty city matches any. */
	public static boolean inCity(Place p, String city) {
		if (city == null || city.trim().isEmpty()) return true;
		String c = city.trim();
		if (c.endsWith("市")) c = c.substring(0, c.length() - 1);
		return p.city.equals(c);
	}

	/** The place in the city whose name (else address) is the given text, else the first whose name contains it. */
	public static Place find(String city, String text) {
		if (text == null || text.trim().isEmpty()) return null;
		String t = text.trim();
		for (Place p : PLACES)
			if (inCity(p, city) && p.name.equals(t)) return p;
		for (Place p : PLACES)
			if (inCity(p, city) && p.address.equals(t)) return p;
		for (Place p : PLACES)
			if (inCity(p, city) && p.name.contains(t)) return p;
		return null;
	}

	/** Places of the city whose names contain the keyword, in table order. */
	public static List<Place> nameContains(String city, String keyword) {
		List<Place> out = new ArrayList<Place>();
		if (keyword == null || keyword.trim().isEmpty()) return out;
		String k = keyword.trim();
		for (Place p : PLACES)
			if (inCity(p, city) && p.name.contains(k)) out.add(p);
		return out;
	}
}
