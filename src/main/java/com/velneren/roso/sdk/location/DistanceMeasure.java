package com.velneren.roso.sdk.location;

import java.util.Collection;

/**
 * Turns a collection of integer values into one integer distance.
 */
public interface DistanceMeasure {

    /**
     * 测量数列的距离
     *
     * @param values the vector
     *
     * @return the distance
     */
    int getDistance(Collection<Integer> values);

}
