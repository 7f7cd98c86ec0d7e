/*
 * Serializable bundle of a floor id with that floor's edge and node lists, all set once in the
 * constructor.
 */
package com.velneren.roso.sdk.model.management;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 导航路径：一个楼层的路网（节点与有向边）
 */
public class NavigationPathEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String floorId;

	private List<Edge> edgeList;

	private List<Node> nodeList;

	public NavigationPathEntity(String floorId, List<Edge> edgeList, List<Node> nodeList) {
		this.floorId = floorId;
		// The lists are kept and returned as the same objects, not copies, so changes made by the
		// caller or through the getters are shared.
		this.edgeList = edgeList;
		this.nodeList = nodeList;
	}

	public String getFloorId() {
		return floorId;
	}

	public List<Edge> getEdgeList() {
		return edgeList;
	}

	public List<Node> getNodeList() {
		return nodeList;
	}
}
