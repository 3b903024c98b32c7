package com.synonia.srv.otn.ring.sbi;

/**
 * 检查工具类
 * 
 */
public final class CheckUtils {
	
	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private CheckUtils() {}
	
	/**
	 *  判断字符串是否非空
	 * @param str 要判断的字符串
	 * @return true--非null且非空; false--为null或空字符串
	 */
	public static boolean isValidLong(String str) {
		boolean result = true;
		try {
		if (str == null || str.isEmpty()) {
			result = false;
		}
		}  catch (NumberFormatException e) {
			result = false;
		}
		return result;
	}

}
