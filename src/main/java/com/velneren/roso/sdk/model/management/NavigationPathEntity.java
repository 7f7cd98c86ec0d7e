package com.velneren.roso.sdk.model.management;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 导航路径：一个楼层的路网（节点与有向边）
 */
public class NavigationPathEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String floorId;

	private List<Edge> edgeList = new ArrayList<Edge>();

	private List<Node> nodeList = new ArrayList<Node>();

	public NavigationPathEntity() {
	}

	public NavigationPathEntity(String floorId, List<Edge> edgeList, List<Node> nodeList) {
		this.floorId = floorId;
		this.edgeList = edgeList;
		this.nodeList = nodeList;
	}

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public List<Edge> getEdgeList() {
		return edgeList;
	}

	public void setEdgeList(List<Edge> edgeList) {
		this.edgeList = edgeList;
	}

	public List<Node> getNodeList() {
		return nodeList;
	}

	public void setNodeList(List<Node> nodeList) {
		this.nodeList = nodeList;
	}
}
