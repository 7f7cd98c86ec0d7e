package com.velneren.roso.sdk.location.engine.handler;

import com.velneren.roso.sdk.model.Signal;

import java.util.List;

/**
 * <p>Title: ROSO平台</p>
 * <p>Description: 信号处理接口</p>
 */
public interface SignalHandler<K> {
	/**
	 * 信号处理接口
	 * @param signalList 当前的信号列表信息
	 * @return List<Signal> 返回处理后的信号列表信息
	 */
	List<Signal> doFilter(K locatorId, List<Signal> signalList);
}
