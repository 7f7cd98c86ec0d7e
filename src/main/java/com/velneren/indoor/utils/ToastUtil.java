package com.velneren.indoor.utils;

/**
 * 室内部分的提示，与户外共用实现
 */
public class ToastUtil extends com.velneren.roso.utils.ToastUtil {
}
