/*
 * Orders NamedBean items by the pinyin of their nicknames, ignoring case. Names whose pinyin
 * starts with "#", meaning those that begin with a digit, sort after all the others. compare casts
 * both arguments, so this comparator works only on lists of NamedBean.
 */
package com.cyrotro.weizhuanquan.util;

import android.annotation.SuppressLint;

import com.cyrotro.weizhuanquan.adapter.model.NamedBean;

import java.util.Comparator;

/**
 * 拼音的比较器
 */
@SuppressLint("DefaultLocale")
public class PinyinComparator implements Comparator {

	/**
	 * 比较
	 */
	public int compareByPinyin(NamedBean bean1, NamedBean bean2) {
		// 获取汉字的汉语拼音
		String py1 = PinyinUtils.toPinyin(bean1.getNickname());
		// toPinyin trims its input, so a null nickname throws NullPointerException during the
		// sort.
		String py2 = PinyinUtils.toPinyin(bean2.getNickname());

		// 以 # 开头的加 ~ 前缀，排在最后
		if (py1.startsWith("#")) {
			// '~' sorts after letters, digits and '#' in compareTo, which compares UTF-16 code
			// units.
			py1 = "~" + py1;
		}
		if (py2.startsWith("#")) {
			py2 = "~" + py2;
		}
		// 小写输出
		return py1.toLowerCase().compareTo(py2.toLowerCase());
	}

	@Override
	public int compare(Object object1, Object object2) {
		// An argument that is not a NamedBean throws ClassCastException.
		return compareByPinyin((NamedBean) object1, (NamedBean) object2);
	}

}
