/*
 * Measures the distance between two grid positions as a whole number: the exact axis difference
 * when they share a row or column, otherwise the Euclidean length with its fraction dropped.
 */
package com.velneren.roso.sdk.path.util;

import com.velneren.roso.sdk.model.Position;

/**
 * 导航绘制相关工具类
 *
 */
public class PathEngineUtils {
	public static int getPosAbs(Position sourcePos, Position targetPos) {
		int distance = 0;
		if (sourcePos.getPosX() == targetPos.getPosX()) {
			distance = Math.abs(sourcePos.getPosY() - targetPos.getPosY());
		} else if (sourcePos.getPosY() == targetPos.getPosY()) {
			distance = Math.abs(sourcePos.getPosX() - targetPos.getPosX());
		} else {
			int x = Math.abs(sourcePos.getPosX() - targetPos.getPosX());
			int y = Math.abs(sourcePos.getPosY() - targetPos.getPosY());
			// E.g. (0,0) to (3,4) gives 5, but (0,0) to (1,1) gives 1 because the cast truncates
			// 1.41.
			distance = (int) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
		}
		return distance;
	}
}
