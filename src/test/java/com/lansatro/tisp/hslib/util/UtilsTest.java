/*
 * Checks static helpers in isolation: date comparison, formatting and hour subtraction in
 * DateUtil; age from a birth date or an ID number in the rpc package's DateUtil; FormatCheckUtil's
 * input validators; and the pinyin initial lookup. The tests share no state and call each helper
 * directly. Only one validator touches Android, through the toast it shows on rejection.
 */
package com.lansatro.tisp.hslib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Job E6: date, format-check and pinyin helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void dateUtilComparesAndFormatsDates() {
        // A later first date gives -1 and an earlier one gives 1, so the sign is the reverse of
        // Comparable.
        assertEquals(-1, DateUtil.compare_date("2024-05-07", "2024-05-06"));
        assertEquals(1, DateUtil.compare_date("2024-05-06", "2024-05-07 10:00:00"));
        // A time of day on the same day still compares equal, so only the date part counts.
        assertEquals(0, DateUtil.compare_date("2024-05-06 23:59:59", "2024-05-06"));
        // an unreadable date compares as equal
        assertEquals(0, DateUtil.compare_date("2024/05/06", "2024-05-07"));
        assertTrue(DateUtil.getCurrentDate().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(DateUtil.getCurrentTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // Eight digits are split into year, month and day with dashes.
        assertEquals("2011-03-14", DateUtil.forMatDate("20110314"));
        // The result is in hours: 08:00 to 17:30 is 9.5.
        assertEquals(9.5, DateUtil.timeSubtract("08:00:00", "17:30:00"), 0.0001);
    }

    @Test
    public void rpcDateUtilCountsAgesFromTheBirthdayAndEmptyIsNotGreater() {
        // An empty first value is never reported as greater.
        assertFalse(com.lansatro.tisp.hslib.http.rpc.DateUtil.greaterThan("", "20240101"));
        // birthdays today and tomorrow, 1 to 4 years back: leap and common years both come up
        for (int years = 1; years <= 4; years++) {
            for (int day = 0; day <= 1; day++) {
                Calendar birth = Calendar.getInstance();
                birth.add(Calendar.YEAR, -years);
                birth.add(Calendar.DAY_OF_MONTH, day);
                // Builds an 18-character ID: six digits, the eight-digit birth date, then four
                // more digits; the ID also serves as the failure message.
                String id = "110101" + new SimpleDateFormat("yyyyMMdd").format(birth.getTime()) + "0011";
                // The age is the whole years back, less one when the birthday falls tomorrow:
                // three years back plus one day gives 2.
                assertEquals(id, years - day, com.lansatro.tisp.hslib.http.rpc.DateUtil.getAgeByBirth(birth.getTime()));
                assertEquals(id, years - day, com.lansatro.tisp.hslib.http.rpc.DateUtil.getAgeByIDCard(id));
            }
        }
    }

    @Test
    public void formatCheckRejectsSpecialCharactersAndStrayPoints() {
        // Chinese text with spaces, digits, parentheses, a full-width comma and a decimal point is
        // accepted.
        assertTrue(FormatCheckUtil.isStrFormat("张三 12号(东)，3.5亩"));
        assertFalse(FormatCheckUtil.isStrFormat("a<b>"));
        // A rejection also shows this toast to the user.
        assertEquals("输入文字不能包含特殊符号、非法字符", ShadowToast.getTextOfLatestToast());
        // True only for a point at either end, as in "12." or ".5"; a point between digits or an
        // empty string gives false.
        assertTrue(FormatCheckUtil.chcekStrWithPoint("12."));
        assertTrue(FormatCheckUtil.chcekStrWithPoint(".5"));
        assertFalse(FormatCheckUtil.chcekStrWithPoint("1.5"));
        assertFalse(FormatCheckUtil.chcekStrWithPoint(""));
        assertTrue(FormatCheckUtil.isChineseCharacters("烟叶"));
        assertFalse(FormatCheckUtil.isChineseCharacters("烟a"));
        assertTrue(FormatCheckUtil.isMobileNO("13812345678"));
        assertFalse(FormatCheckUtil.isMobileNO("1381234567"));
        // The 18-digit prefix is the same string passed to luhn, so the card is 19 digits with a
        // valid check digit.
        assertTrue(FormatCheckUtil.checkBankCard("6222020200112233445".substring(0, 18) + luhn("622202020011223344")));
        assertFalse(FormatCheckUtil.checkBankCard("6222abc"));
    }

    /**
     * Computes the Luhn check digit for the payload: from the rightmost digit, every other digit
     * starting there is doubled and reduced by 9 above 9, and the digit returned brings the sum to
     * a multiple of ten; for 7992739871 the sum is 67, so it returns 3.
     */
    private static char luhn(String payload) {
        int sum = 0;
        for (int i = payload.length() - 1, j = 0; i >= 0; i--, j++) {
            int d = payload.charAt(i) - '0';
            if (j % 2 == 0) {
                d *= 2;
                d = d > 9 ? d - 9 : d;
            }
            sum += d;
        }
        return (char) ('0' + (sum % 10 == 0 ? 0 : 10 - sum % 10));
    }

    @Test
    public void pinYinGivesTheInitialOfTheFirstCharacter() {
        // The uppercase initial of the first Chinese character; Latin text, empty and null all
        // give "#".
        assertEquals("Z", PinYinUtils.getPinYinFirstLetter("张三"));
        assertEquals("L", PinYinUtils.getPinYinFirstLetter("绿"));
        assertEquals("#", PinYinUtils.getPinYinFirstLetter("Tom"));
        assertEquals("#", PinYinUtils.getPinYinFirstLetter(""));
        assertEquals("#", PinYinUtils.getPinYinFirstLetter(null));
    }
}
