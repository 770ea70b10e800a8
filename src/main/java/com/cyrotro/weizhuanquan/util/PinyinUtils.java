/*
 * Builds a lowercase, toneless pinyin string, using one syllable for each Chinese character in
 * U+4E00..U+9FA5 and copying every other character unchanged. A leading ASCII digit gets a "#"
 * prefix, which PinyinComparator uses to push such names to the end. Errors are printed rather
 * than thrown, and they leave a "#" after the partial result.
 */
package com.cyrotro.weizhuanquan.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

	/**
	 * 将汉字转换为全拼，非汉字保持原样
	 * 
	 * @param src
	 * @return src的全拼
	 */
	public static String toPinyin(String src) {

		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

		// Pinyin comes out in lowercase without tone marks, and ü is written as v.
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		// This call sits outside the try block, so a null source throws NullPointerException to
		// the caller.
		src = src.trim();
		String r = "";
		char[] srcChar = src.toCharArray();
		try {
			for (int i = 0; i < srcChar.length; i++) {
				// 匹配汉字 \\u4E00-\\u9FA5
				if (Character.toString(srcChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
					String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(srcChar[i], format);
					// Only the first reading is used for a character that has several.
					r += pinyin[0];
				}
				else {
					r += Character.toString(srcChar[i]);
				}

				// 首字符为数字时前加 #，以便排序
				if (i == 0 && srcChar[i] > '/' && srcChar[i] < ':') {
					r = "#" + r;
				}

			}

		}
		catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			// The partial result is returned with a trailing "#" in place of an exception.
			r += "#";
		}
		catch (Exception e) {
			e.printStackTrace();
			r += "#";
		}

		return r;

	}

}
