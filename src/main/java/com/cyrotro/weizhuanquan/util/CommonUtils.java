package com.cyrotro.weizhuanquan.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyrotro.weizhuanquan.R;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

	/**
	 * 当前时间戳，秒
	 */
	public static String currentTimeSeconds() {
		// Integer division drops the leftover milliseconds; for example, 12345 ms gives "12".
		return new Date().getTime() / 1000 + "";
	}

	/*
	 * 将字节转换为十六进制
	 */
	private static String byteToHex(byte b) {
		// Java bytes are signed, so negative values are shifted into 0..255 before being split
		// into two hex digits. For example, -1 becomes 255, which gives indexes 15 and 15 and the
		// string "ff".
		int n = b;
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return digits[d1] + digits[d2];
	}

	/*
	 * 将字节数组转换为十六进制字符串
	 */
	private static String bytesToHex(byte[] b) {
		// Each byte becomes exactly two characters, so a 16-byte MD5 digest turns into a
		// 32-character string.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			sb.append(byteToHex(b[i]));
		}
		return sb.toString();
	}

	/*
	 * 依据自定义策略将输入转化为MD5密文
	 */
	public static String encryptSalted(String text) {
		// The fixed suffix is appended before hashing, so the same input always gives the same
		// digest. A stored digest matches only while the suffix stays the same.
		text += "YOUR_PASSWORD_SALT";
		return md5(text);
	};

	// 十六进制下数字到字符的映射数组
	private static final String[] digits = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * Returns null when the input is null or when hashing throws; the exception is only printed.
	 * getBytes uses the platform default charset, so non-ASCII text is hashed in that encoding.
	 */
	public static String md5(String str) {
		String result = null;
		if (str != null)
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				byte[] b = digest.digest(str.getBytes());
				result = bytesToHex(b).toLowerCase();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		return result;
	}

	/**
	 * 保存最后更新时间
	 * 
	 * @param context
	 * @param id
	 */
	public static void saveUpdateTime(Context context, String id) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		// commit writes synchronously. Each id gets its own key, so updates under one id never
		// overwrite another id's time.
		sp.edit().putLong("updated_at" + id, System.currentTimeMillis()).commit();
	}

	/**
	 * 获取最后更新时间的提示
	 * 
	 * @param context
	 * @param id
	 */
	public static String getUpdatedText(Context context, String id) {
		String text = "";
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		// -1 means nothing was saved, which the first branch below checks for. The interval is
		// computed anyway but is not used in that case.
		Long updatedAt = sp.getLong("updated_at" + id, -1l);
		long timeInterval = System.currentTimeMillis() - updatedAt;
		if (updatedAt == -1) {
			text = context.getResources().getString(R.string.not_updated_yet);
		}
		else if (timeInterval < 0) {
			text = context.getResources().getString(R.string.time_error);
		}
		else if (timeInterval < 1000 * 60) {
			text = context.getResources().getString(R.string.updated_just_now);
		}
		else if (timeInterval < 1000 * 60 * 60) {
			long v = timeInterval / (1000 * 60);
			String vs = v + "分钟";
			text = String.format(context.getResources().getString(R.string.updated_at), vs);
		}
		else if (timeInterval < 1000 * 86400) {
			long v = timeInterval / (1000 * 60 * 60);
			String vs = v + "小时";
			text = String.format(context.getResources().getString(R.string.updated_at), vs);
		}
		else if (timeInterval < 1000l * 86400l * 30) {
			long v = timeInterval / (1000 * 86400);
			String vs = v + "天";
			text = String.format(context.getResources().getString(R.string.updated_at), vs);
		}
		else if (timeInterval < (1000l * 86400l * 30 * 12)) {
			long v = timeInterval / (1000l * 86400l * 30);
			String vs = v + "个月";
			text = String.format(context.getResources().getString(R.string.updated_at), vs);
		}
		else {
			long v = timeInterval / (1000l * 86400l * 30 * 12);
			String vs = v + "年";
			text = String.format(context.getResources().getString(R.string.updated_at), vs);
		}
		return text;
	}

	/**
	 * 判断字符串是否为null、"null"或空白
	 * 
	 * @param str
	 * @param checkNullString
	 *            是否检查"null"字符串
	 */
	public static boolean isEmptyOrNull(String str, boolean checkNullString) {
		// Blank means null, or nothing left after trim, so "   " counts as blank.
		boolean blank = str == null || str.trim().length() == 0;

		if (checkNullString) {
			// The "null" match ignores case but does not trim, so "NULL" matches while " null "
			// does not.
			if ("null".equalsIgnoreCase(str) || blank) {
				return true;
			}
			return false;
		}

		return blank;
	}

	/**
	 * 判断字符串是否为null或空白
	 * 
	 * @param str
	 *            待判断的字符串
	 */
	public static boolean isBlank(String str) {
		return isEmptyOrNull(str, false);
	}
	
	/**
	 * unicode转换为String
	 * 
	 * @param str
	 */
	public static String unicodeToString(String str) {
		if (str != null) {

			StringBuffer sb = new StringBuffer();
			int i = 0;
			do {
				int stx = str.indexOf("\\u", i);
				if (stx == -1)
					break;
				sb.append(str.substring(i, stx));

				if (stx + 5 < str.length()) {

					String cString = str.substring(stx + 2, stx + 6);
					try {
						char ch = (char) Integer.parseInt(cString, 16);
						sb.append(ch);
						i = stx + 6;
					} catch (NumberFormatException e) {
						// 不是转义（如路径中的 \\users），反斜杠按原样保留
						sb.append('\\');
						// Only the backslash is written here. Resuming one character later copies
						// the "u" and what follows on the next pass.
						i = stx + 1;
					}
				}
				else {
					// 末尾不完整的转义按原样保留
					i = stx;
					break;
				}
			} while (true);
			// Copies the text after the last escape, or the whole string when there was no escape.
			if (i < str.length())
				sb.append(str.substring(i));

			return sb.toString();
		}
		else
			return "";

	}
	
	/**
	 * Index 0 is the date-only pattern used by formatDate(Date), formatChineseMonth and formatDay.
	 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss" };
	
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(Date date, String pattern) {
		// A new formatter is created on every call, so no SimpleDateFormat instance is shared
		// between threads. The default locale and time zone apply.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}
	
	public static String formatDate(Date date) {
		return formatDate(date, DATE_PATTERNS[0]);
	}
	
	/**
	 * 获取日期中月
	 * @param date
	 */
	public static String formatChineseMonth(Date date){
		// The month comes back as two digits, the second field of yyyy-MM-dd, for example "03".
		String str = formatDate(date, DATE_PATTERNS[0]).split("-")[1];
		// Maps each two-digit month to Chinese numerals; for example, "11" becomes "十一" and "03"
		// becomes "三".
		str = str.replaceAll("10", "十").replaceAll("11", "十一").replaceAll("12", "十二").replaceAll("01", "一").replaceAll("02", "二").replaceAll("03", "三").replaceAll("04", "四").replaceAll("05", "五").replaceAll("06", "六").replaceAll("07", "七").replaceAll("08", "八").replaceAll("09", "九");
		return str + "月";
	}
	
	public static String formatDay(Date date){
		// Returns the zero-padded day, for example "07".
		return formatDate(date, DATE_PATTERNS[0]).split("-")[2];
	}
}
