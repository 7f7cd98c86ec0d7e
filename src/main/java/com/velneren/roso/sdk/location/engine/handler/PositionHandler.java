package com.velneren.roso.sdk.location.engine.handler;

import com.velneren.roso.sdk.model.Position;

import java.util.List;

/**
 * <p>Title: ROSO平台</p>
 * <p>Description: 位置信息接口</p>
 */
public interface PositionHandler<K> {
	/**
	 * 位置信息处理接口
	 * @param posList 位置信息列表
	 * @return Position
	 */
	Position doFilter(K locatorId, List<Position> posList);
}
