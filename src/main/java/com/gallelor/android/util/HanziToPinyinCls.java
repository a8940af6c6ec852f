/*
 * Lazily created singleton that turns Chinese characters into plain ASCII pinyin with the ICU
 * transliterator. android.icu needs API level 24 or newer.
 */
package com.gallelor.android.util;

import android.icu.text.Transliterator;

/** 汉字转拼音(不带声调), 用于按首字母排序 */
public class HanziToPinyinCls {
	private static HanziToPinyinCls sInstance = null;
	/**
	 * The two rules run in order: Han to Latin first, then Latin to ASCII.
	 */
	private Transliterator mTrans = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized HanziToPinyinCls getInstance() {
		if (sInstance == null) {
			sInstance = new HanziToPinyinCls();
		}
		return sInstance;
	}

	public String getPinYin(String str) {
		return mTrans.transliterate(str);
	}
}
