/*
 * Checks whether a string parses as a decimal long: null, empty text, or anything Long.parseLong
 * rejects, such as "12a" or an overflowing value, yields false.
 */
package com.synonia.srv.otn.ring.sbi;

/**
 * 检查工具类
 * 
 */
public final class CheckUtils {
	
	private CheckUtils() {}
	
	/**
	 *  判断字符串是否为合法的长整数
	 * @param str 要判断的字符串
	 * @return true--可解析为long; false--为null、空字符串或无法解析为long
	 */
	public static boolean isValidLong(String str) {
		boolean result = true;
		try {
		if (str == null || str.isEmpty()) {
			result = false;
		} else {
			Long.parseLong(str);
		}
		}  catch (NumberFormatException e) {
			result = false;
		}
		return result;
	}

}
