/*
 * Pins StringUtil.distance formatting. Below 100 it gives metres to one decimal with "m";
 * otherwise it gives kilometres rounded to one decimal, so 960 m (0.96) reads "1.0km" while 949 m
 * (0.949) reads "0.9km".
 */
package com.velneren.roso.baidumap;

import static org.junit.Assert.assertEquals;

import com.velneren.roso.utils.StringUtil;

import org.junit.Test;

public class StringUtilDistanceTest {

    @Test
    public void metresBelow100KilometresAbove() {
        assertEquals("45.7m", StringUtil.distance(45.67));
        assertEquals("0.3km", StringUtil.distance(260));
        assertEquals("1.5km", StringUtil.distance(1500));
    }

    @Test
    public void from960To999MetresReadsOneKilometre() {
        assertEquals("1.0km", StringUtil.distance(960));
        assertEquals("1.0km", StringUtil.distance(999.9));
        assertEquals("0.9km", StringUtil.distance(949));
    }
}
