/*
 * Returns an uppercase initial for a string, taken from its first character only. That character
 * must fall in the CJK range checked by FormatCheckUtil.isChineseCharacters; otherwise, as for
 * null or empty input, the result is "#". pinyin4j then converts it with an uppercase, toneless
 * format using v for ü, and the first letter of its first reading is returned.
 */
package com.lansatro.tisp.hslib.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * @ClassName: PinYinUtils
 * @Description: 获取拼音首字母工具类
 */
public class PinYinUtils {

    private final static String DEFAULT_RETURN_LETTER = "#";

    /**
     * 获取汉字串拼音首字母，英文字符不变
     *
     * @param chineseStr
     *            汉字串
     * @return 汉语拼音首字母
     */
    public static String getPinYinFirstLetter(String chineseStr) {
        if(TextUtils.isEmpty(chineseStr) || chineseStr.length() <= 0) {
            return DEFAULT_RETURN_LETTER;
        }
        String str = Character.toString(chineseStr.charAt(0));
        // Latin letters and digits fail this check as well, so "Apple" yields "#", not "A".
        if(!FormatCheckUtil.isChineseCharacters(str)) {
            return DEFAULT_RETURN_LETTER;
        }

        HanyuPinyinOutputFormat pinyinOutputFormat = new HanyuPinyinOutputFormat(); // 用来设置拼音转换的要求，默认用法不用管它
        // 定义拼音的大小写，HanyuPinyinCaseType.LOWERCASE 小写，HanyuPinyinCaseType.UPPERCASE 大写
        pinyinOutputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        // 定义读音的声调，HanyuPinyinToneType.WITH_TONE_MARK
        // 声调在拼音上上面，HanyuPinyinToneType.WITHOUT_TONE
        // 没有声调，HanyuPinyinToneType.WITH_TONE_NUMBER 声调在拼音后面是数字
        pinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // 定义汉语中'v'如何转换，HanyuPinyinVCharType.WITH_V 用v来显示，HanyuPinyinVCharType.WITH_U_AND_COLON 用ü 来显示，HanyuPinyinVCharType.WITH_U_UNICODE用 来显示
        pinyinOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        // "#" is kept when the format exception is caught or the character has no listed reading.
        String letter = DEFAULT_RETURN_LETTER;
        try {
            // The result is the uppercase first letter of the first listed reading, e.g. "Z" for 张.
            String[] pinYinArrays = PinyinHelper.toHanyuPinyinStringArray(chineseStr.charAt(0), pinyinOutputFormat);
            letter = (pinYinArrays != null && pinYinArrays.length > 0) ? pinYinArrays[0].substring(0, 1) : DEFAULT_RETURN_LETTER;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
        }
        return letter;
    }
}
