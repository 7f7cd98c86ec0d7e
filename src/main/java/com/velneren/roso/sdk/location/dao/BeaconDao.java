package com.velneren.roso.sdk.location.dao;

import com.velneren.roso.sdk.model.survey.Beacon;

import java.util.List;

/**
 * Source of the beacon base-station list used across all scenes.
 */
public interface BeaconDao {

	/**
	 * 获得所有场景的beacon信号源基站信息
	 * @return 所有场景的
	 * {@link Beacon Beacon}信息列表
	 */
	public List<Beacon> getBeacons();

}
