/*
 * Pairs a position with a super-node flag and a poiId string. The path engine indexes nodes by
 * position per floor and joins floors at super nodes.
 */
package com.velneren.roso.sdk.model.management;

import com.velneren.roso.sdk.model.Position;

import java.io.Serializable;

/**
 * 
 * 节点类
 */
public class Node implements Serializable {

	/**
	 * Defaults to false, so a node made with the no-argument constructor is ordinary until
	 * setSuperNode is called.
	 */
	private boolean isSuperNode = false;

	private Position position;

	private String poiId;

	public Node() {
	}

	public Node(Position pos, boolean isSuperNode, String poiId) {
		position = pos;
		this.isSuperNode = isSuperNode;
		this.poiId = poiId;
	}

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	public boolean isSuperNode() {
		return isSuperNode;
	}
	
	public void setSuperNode(boolean isSuperNode) {
		this.isSuperNode = isSuperNode;
	}

}
