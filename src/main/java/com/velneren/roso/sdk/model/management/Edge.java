package com.velneren.roso.sdk.model.management;

import com.velneren.roso.sdk.model.Position;

import java.io.Serializable;

/**
 * 
 * 边类：从起点到终点的有向边（双向通道需要两条边）
 */
public class Edge implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * startPos and endPos stay null for an Edge made with the no-arg constructor.
	 */
	private Position startPos;

	private Position endPos;

	/**
	 * A new Edge is longer than any real one, so it can serve as the starting minimum.
	 */
	private int length = Integer.MAX_VALUE;

	public Edge() {
	}

	/**
	 * The edge is one-way; a two-way passage needs a second Edge with the positions swapped.
	 */
	public Edge(Position startPos, Position endPos, int length) {
		this.startPos = startPos;
		this.endPos = endPos;
		this.length = length;
	}

	public Position getStartPos() {
		return startPos;
	}

	public Position getEndPos() {
		return endPos;
	}

	public int getLength() {
		return length;
	}

	@Override
	public String toString() {
		return startPos + "->" + endPos + ":" + length;
	}
}
