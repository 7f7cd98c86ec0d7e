/*
 * Inflates a layout resource without a parent, so its root view gets no LayoutParams from the XML.
 */
package com.velneren.roso.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class InflateUtil {

	public static View getView(Context context, int resourceID) {
		return LayoutInflater.from(context).inflate(resourceID, null);
	}
}
