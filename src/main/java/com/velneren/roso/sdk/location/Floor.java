/*
 * Serializable record of a floor's id, its scene id and its display name, all set once in the
 * constructor; the class exposes no getters.
 */
package com.velneren.roso.sdk.location;

import java.io.Serializable;

/**
 * 楼层信息
 */
public class Floor implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String sceneId;
	private String floorName;

	public Floor(String id, String sceneId, String floorName) {
		this.id = id;
		this.sceneId = sceneId;
		this.floorName = floorName;
	}

}
