// Stand-in for the navigation SDK's route plan model: the start, via and end nodes of the route
// being guided, and the node being picked on the map.
package com.baidu.navisdk.model;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanModel {
    private RoutePlanNode mStartNode;
    private RoutePlanNode mEndNode;
    private final ArrayList<RoutePlanNode> mViaNodes = new ArrayList<RoutePlanNode>();
    private RoutePlanNode mPointSelectNode = new RoutePlanNode();

    public void setNodes(RoutePlanNode start, RoutePlanNode end) {
        mStartNode = start;
        mEndNode = end;
        mViaNodes.clear();
        mPointSelectNode = new RoutePlanNode();
    }

    public RoutePlanNode getStartNode() {
        return mStartNode;
    }

    public RoutePlanNode getEndNode() {
        return mEndNode;
    }

    public void setEndNode(RoutePlanNode end) {
        mEndNode = end;
    }

    public List<RoutePlanNode> getViaNodes() {
        return mViaNodes;
    }

    public void addViaNode(RoutePlanNode via) {
        mViaNodes.add(via);
    }

    public RoutePlanNode getPointSelectNode() {
        return mPointSelectNode;
    }

    /** Gives the picked node its point and name and starts a fresh one for the next pick. */
    public RoutePlanNode takePointSelectNode(GeoPoint point, String name) {
        RoutePlanNode node = mPointSelectNode;
        node.setGeoPoint(point);
        node.setName(name);
        mPointSelectNode = new RoutePlanNode();
        return node;
    }

    /** Start, via points in order, end. */
    public List<GeoPoint> getRoutePoints() {
        List<GeoPoint> points = new ArrayList<GeoPoint>();
        points.add(mStartNode.getGeoPoint());
        for (RoutePlanNode via : mViaNodes) {
            points.add(via.getGeoPoint());
        }
        points.add(mEndNode.getGeoPoint());
        return points;
    }

    /** Length in metres of the straight legs start, via points, end. */
    public double getRouteDistance() {
        double total = 0;
        GeoPoint last = null;
        for (GeoPoint p : getRoutePoints()) {
            if (last != null) {
                total += GeoPoint.distance(last, p);
            }
            last = p;
        }
        return total;
    }
}
