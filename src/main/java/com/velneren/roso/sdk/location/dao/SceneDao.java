/*
 * Contract returning a map from string keys to sets of strings.
 */
package com.velneren.roso.sdk.location.dao;

import java.util.Map;
import java.util.Set;

public interface SceneDao {
	Map<String, Set<String>> getSceneAPListMap();
}
