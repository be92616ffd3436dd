/*
 * Static validators for user-entered text: phone numbers, several character sets, a policy-number
 * pattern, leading or trailing dots and bank card check digits. Most character checks compile a
 * negated character class and fail as soon as find() locates one character outside it, so an empty
 * string passes; the address, name and free-text variants also show a toast through CmApp's
 * application context before returning false. The bank card check derives the expected last digit
 * from the rest of the number with the Luhn sum in getBankCardCheckCode and compares it.
 */
package com.lansatro.tisp.hslib.util;

import android.text.TextUtils;

import com.lansatro.tisp.hslib.CmApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: FormatCheckUtil
 * @Description: 格式校验工具类
 */
public class FormatCheckUtil {
    private static final String TAG = FormatCheckUtil.class.getSimpleName();

    /*
     * @Title: isMobileNO
     * @Description: 验证手机号是否合法
     * @Param: @param mobiles
     */
    public static boolean isMobileNO(String mobiles) {
        boolean flag = false;
        String prefix13Regex;
        String prefix14Regex;
        String prefix15Or17Regex;
        String prefix18Regex;
        prefix13Regex = "[1][3]\\d{9}";
        prefix14Regex = "[1][4][57]\\d{8}";
        prefix15Or17Regex = "[1][57][012356789]\\d{8}";
        prefix18Regex = "[1][8]\\d{9}";
        // matches() needs the whole string, so each pattern fixes the length at 11 digits starting
        // with 1; e.g. "14712345678" passes prefix14Regex, while "14612345678" and "15412345678"
        // match none (4 is absent from [012356789]) and give false. A null argument throws
        // NullPointerException.
        if (mobiles.matches(prefix13Regex) ||
                mobiles.matches(prefix15Or17Regex) ||
                mobiles.matches(prefix18Regex) ||
                mobiles.matches(prefix14Regex)) {
            flag = true;
        }
        return flag;
    }

    /*
     * @Title: isAddressFormat
     * @Description: 地址文字校验
     * @Param: @param address
     */
    public static boolean isAddressFormat(String address) {
        String regEx = "[^\u4e00-\u9fa5a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(address);
        if (m.find()) {
            ToastUtils.show(CmApp.getApplicationCtx(), "输入地址不能包含特殊符号、非法字符及空格");
            return false;
        }
        return true;
    }

    /**
     * 判断是否是汉字
     *
     * @param str
     * @return
     */
    public static boolean isChineseCharacters(String str) {
        // Also applied by PinYinUtils to a single character; an empty string has nothing to find
        // and counts as Chinese.
        String regEx = "[^\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find()) { // 存在
            return false;
        }
        return true;
    }

    /**
     * 校验是否只包含汉字、数字、字母
     *
     * @param str
     * @return 除汉字、数字、字母之外的任何东西返回false
     */
    public static boolean checkFormat(String str) {
        // Same character set as isAddressFormat but silent, with no toast.
        String regEx = "[^\u4e00-\u9fa5a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        if (m.find()) { // 存在
            return false;
        }
        return true;
    }

    /*
     * @Title: isNameFormat
     * @Description: 姓名文字校验
     * @Param: @param name
     */
    public static boolean isNameFormat(String name) {
        // Extends the address set with ASCII and full-width parentheses, the middle dot, comma and
        // period, so "A·B" passes while any space fails.
        String regEx = "[^\u4e00-\u9fa5a-zA-Z0-9()·（）,.]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(name);
        if (m.find()) {
            ToastUtils.show(CmApp.getApplicationCtx(), "输入姓名不能包含特殊符号、非法字符");
            return false;
        }
        return true;
    }

    /*
     * @Title: isStrFormat
     * @Description: 数字文字校验
     * @Param: @param address
     */
    public static boolean isStrFormat(String address) {
        // Widest set: adds Chinese and ASCII punctuation, / & @ # $ % * and any whitespace (\s),
        // so text with spaces passes.
        String regEx = "[^\u4e00-\u9fa5a-zA-Z0-9()（）,.，。；;:：/&@#$%*\\s]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(address);
        if (m.find()) {
            ToastUtils.show(CmApp.getApplicationCtx(), "输入文字不能包含特殊符号、非法字符");
            return false;
        }
        return true;
    }

    /*
     * @Title: 保单号格式(行/单号-保单号(DYM|ZYM|XYM)*)
     * @Param: @param strCanopyNo
     */
    public static boolean canopyNoMatcher(String strCanopyNo) {
        // Whole-string match: two digits, '-', exactly nine letters or digits, one of DYM, ZYM or
        // XYM, then any letters or digits; e.g. "12-A1B2C3D4EZYM9" matches, the same without the
        // hyphen does not.
        Pattern p = Pattern.compile("\\d{2}[-][A-Za-z0-9]{9}(DYM|ZYM|XYM)[A-Za-z0-9]*");
        Matcher m = p.matcher(strCanopyNo);

        return m.matches();
    }

    /**
     * 校验字符用小数点开头结尾
     *
     * @param source 原字符
     * @return true:以小数点开头或结尾     false:不以小数点开头或结尾
     */
    public static boolean chcekStrWithPoint(String source) {
        boolean isWithPoint = false;
        // isEmpty catches null and "", which return false before either substring call; a lone "."
        // is both first and last and returns true.
        if (!TextUtils.isEmpty(source)) {
            String lastStr = source.substring(source.length() - 1, source.length());
            String startStr = source.substring(0, 1);
            if (".".equals(lastStr) || ".".equals(startStr)) {
                isWithPoint = true;
            }
        }
        return isWithPoint;
    }

    /**
     * 校验银行卡卡号
     *
     * @param cardId
     * @return true:正确的卡号      false:错误的卡号
     */
    public static boolean checkBankCard(String cardId) {
        // The last character is taken as the check digit and the rest as the payload; e.g. "125"
        // gives payload "12", computed digit '5', result true. An empty cardId makes substring(0,
        // -1) throw StringIndexOutOfBoundsException and null throws NullPointerException; a
        // one-character id leaves an empty payload, 'N' and false.
        char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return cardId.charAt(cardId.length() - 1) == bit;
    }

    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     *
     * @param nonCheckCodeCardId
     * @return
     */
    private static char getBankCardCheckCode(String nonCheckCodeCardId) {
        // 'N' marks a payload that is null, blank or not all ASCII digits; matches runs on the
        // untrimmed text, so surrounding spaces also give 'N'.
        if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // Walks from the rightmost payload digit; j counts from the right, and even j (the digit
        // beside the check digit, then every second one) is doubled, a two-digit product being
        // reduced to its digit sum (16 becomes 7).
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // The check digit lifts the total to a multiple of 10; for payload "12", 2 doubled is 4,
        // plus 1 gives 5, so the digit is 10 - 5 = 5, and a sum already ending in 0 gives '0'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }
}
