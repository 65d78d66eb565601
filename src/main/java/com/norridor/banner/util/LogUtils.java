package com.norridor.banner.util;

/**
 * The banner library's logger (d(String) and the others) under this package.
 */
public class LogUtils extends com.youth.banner.util.LogUtils {
}
