/*
 * Loads the push-in and push-out view animations from resources, inflating a fresh Animation on
 * each call so callers can run them independently.
 */
package com.velneren.roso.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velneren.roso.R;

public class AnimationUtil {

	public static Animation animationIn(Context context) {
		// 初始化动画
		return AnimationUtils.loadAnimation(context, R.anim.push_in);
	}

	public static Animation animationOut(Context context) {
		// 关闭动画
		return AnimationUtils.loadAnimation(context, R.anim.push_out);
	}

}
