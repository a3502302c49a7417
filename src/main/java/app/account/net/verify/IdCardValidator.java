/*
 * Checks an identification number string step by step and returns a message string for the first
 * check that fails. validateIdNumber accepts 15 or 18 characters and reduces the input to a
 * 17-character body. It then runs the body through matchesIdNumber, isValidDate, range checks on
 * the embedded year, month and day, and a prefix lookup in the table from provinceCodes. Finally
 * it recomputes a weighted mod-11 check character and compares it with the last character of
 * 18-character input.
 */
package app.account.net.verify;

import app.core.text.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {
    /**
     * 验证身份证号码
     * 
     * @param id
     *            身份证号码
     * @return 校验结果提示信息
     */
    public static String validateIdNumber(String id) {

        // ======基本公式初始化：
        String idCheckCode[] = { StringDecoder.decode(new byte[] {}, 44), 
        		StringDecoder2.decode(new byte[] {}, 221), 
        		StringDecoder2.decode(new byte[] {}, 76), 
        		StringDecoder.decode(new byte[] {}, 2), 
                        StringDecoder.decode(new byte[] {}, 79), 
                        StringDecoder.decode(new byte[] {}, 188), 
                        StringDecoder.decode(new byte[] {}, 245), 
                        StringDecoder2.decode(new byte[] {}, 207), 
                        StringDecoder.decode(new byte[] {}, 18), 
                        StringDecoder.decode(new byte[] {}, 2), 
                        StringDecoder.decode(new byte[] {}, 69)};
        // Seventeen weights, one per body position, each read with Integer.parseInt while summing.
        // idCheckCode above has eleven entries, one per possible remainder of a division by 11.
        String idCheckWeight[] = { StringDecoder2.decode(new byte[] {}, 186),
        		StringDecoder.decode(new byte[] {}, 102), 
        		StringDecoder2.decode(new byte[] {}, 90), 
        		StringDecoder.decode(new byte[] {}, 144),
                StringDecoder.decode(new byte[] {}, 74), 
                StringDecoder.decode(new byte[] {}, 219), 
                StringDecoder.decode(new byte[] {}, 214), 
                StringDecoder2.decode(new byte[] {}, 13), 
                StringDecoder2.decode(new byte[] {}, 104), 
                StringDecoder.decode(new byte[] {}, 206), 
                StringDecoder.decode(new byte[] {}, 141), 
                StringDecoder2.decode(new byte[] {}, 173), 
                StringDecoder2.decode(new byte[] {}, 46), 
                StringDecoder2.decode(new byte[] {}, 185), 
                StringDecoder2.decode(new byte[] {}, 156), 
                StringDecoder.decode(new byte[] {}, 248), 
                StringDecoder.decode(new byte[] {}, 157)};
        // Any substring, parse or lookup failure inside this block is caught below instead of
        // reaching the caller.
        try {
            // Every later step relies on this length gate, so only 15- and 18-character inputs go
            // further.
            if (id.length() != 15 && id.length() != 18) {// 验证基本位数
                return StringDecoder2.decode(new byte[] {}, 230);
            }
            String idBody;
            // The last character of 18-character input is dropped here and checked again at the
            // end, where it is compared with the computed check character.
            if (id.length() == 18) {// 把末位校验去掉
                idBody = id.substring(0, 17);
            } else if (id.length() == 15) {// 转为18位没有验证过的
                // A decoded piece is spliced in after the first six characters, so the birth
                // fields of 15-character input sit at the same offsets as in 18-character input.
                // This form carries no check character.
                idBody = id.substring(0, 6) + StringDecoder.decode(new byte[] {}, 127) + id.substring(6, 15);
            } else {// 不为15也不为18，错误。
                idBody = "";
            }
            // The body must match the pattern in matchesIdNumber before any field is read from it.
            if (!matchesIdNumber(idBody)) {
                return StringDecoder2.decode(new byte[] {}, 202);
            }
            // 提出出生年月日，用于验证出生日期是否合法
            String year = idBody.substring(6, 10);
            // Body characters 6 to 9 hold the year, 10 to 11 the month and 12 to 13 the day.
            String month = idBody.substring(10, 12);
            String day = idBody.substring(12, 14);
            // The three fields are joined with decoded separators and the result is checked as a
            // whole by the pattern in isValidDate.
            if (!isValidDate(year + StringDecoder2.decode(new byte[] {}, 137)
                 + month + StringDecoder.decode(new byte[] {}, 33) + day)) {
                return StringDecoder2.decode(new byte[] {}, 229);
            }
            GregorianCalendar gc = new GregorianCalendar();// 当前时间
            // The separators joined at the parse call below must agree with this format pattern,
            // or parse throws and the exception is caught.
            SimpleDateFormat s = new SimpleDateFormat(StringDecoder.decode(new byte[] {}, 89));
            // A gap of 151 years between the current year and the birth year is rejected, while a
            // gap of 150 passes. A negative difference in milliseconds means the birth date lies
            // after the current time.
            if (gc.get(Calendar.YEAR) - Integer.parseInt(year) > 150
                    || (gc.getTime().getTime() - s.parse(
                            year + StringDecoder2.decode(new byte[] {}, 180) + month
                                    + StringDecoder.decode(new byte[] {}, 196) + day).getTime()) < 0) {// 判断是否为合法时间
                return StringDecoder2.decode(new byte[] {}, 30);
            }
            // The month is accepted only from 1 to 12.
            if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
                return StringDecoder2.decode(new byte[] {}, 126);
            }
            // The day is accepted from 1 to 31 whatever the month.
            if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
                return StringDecoder2.decode(new byte[] {}, 223);
            }
            // ================ 判断最后一位的值
            Hashtable<String, String> mapCity = provinceCodes();
            // The first two characters of the body must be a key of the prefix table.
            if (mapCity.get(idBody.substring(0, 2)) == null) {
                return StringDecoder.decode(new byte[] {}, 91);
            }
            // Each body character is parsed as a one-digit number, so a non-digit character makes
            // parseInt throw and lands in the catch.
            int totalmulAiwi = 0;
            for (int i = 0; i < 17; i++) {
                totalmulAiwi = totalmulAiwi
                        + Integer.parseInt(String.valueOf(idBody.charAt(i)))
                        * Integer.parseInt(idCheckWeight[i]);
            }
            // The remainder of the sum divided by 11 selects the check character. For example, a
            // total of 145 gives 145 % 11 = 2, which selects idCheckCode[2].
            int modValue = totalmulAiwi % 11; // 验证码index
            String strVerifyCode = idCheckCode[modValue];
            String fullId = idBody + strVerifyCode;
            // Only 18-character input has a check character of its own to compare. The rebuilt
            // 17-character body plus the computed character must equal the input exactly.
            if (id.length() == 18 && !fullId.equals(id)) {
                return StringDecoder.decode(new byte[] {}, 11);
            }
        } catch (Exception e) {
            // After the trace is printed, execution falls through to the final return.
            e.printStackTrace();
        }
        // This value is returned both when every check passed and when an exception was caught
        // above.
        return StringDecoder.decode(new byte[] {}, 237);
    }

    /** 验证身份证的基本格式 */
    public static boolean matchesIdNumber(String str) {
        // The pattern is compiled again on every call.
        String regex15 = StringDecoder.decode(new byte[] {}, 177);
        Pattern pattern = Pattern.compile(regex15);
        Matcher matcher = pattern.matcher(str);
        // matches() requires the whole string to fit the pattern, not just a prefix of it.
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /** 验证城市信息 */
    public static Hashtable provinceCodes() {
        // A new table is built on each call. Hashtable.put on an existing key replaces the value,
        // so the two puts that share key index 133 leave only the later value.
        Hashtable<String, String> cityCode = new Hashtable<String, String>();
        cityCode.put(StringDecoder.decode(new byte[] {}, 255),
        		StringDecoder2.decode(new byte[] {}, 113));
        cityCode.put(StringDecoder.decode(new byte[] {}, 236), 
                StringDecoder.decode(new byte[] {}, 188));
        cityCode.put(StringDecoder.decode(new byte[] {}, 139), 
                StringDecoder2.decode(new byte[] {}, 161));
        cityCode.put(StringDecoder.decode(new byte[] {}, 133), 
                StringDecoder2.decode(new byte[] {}, 150));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 199), 
                StringDecoder.decode(new byte[] {}, 153));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 235), 
                StringDecoder.decode(new byte[] {}, 234));
        cityCode.put(StringDecoder.decode(new byte[] {}, 24), 
                StringDecoder2.decode(new byte[] {}, 127));
        cityCode.put(StringDecoder.decode(new byte[] {}, 141), 
                StringDecoder.decode(new byte[] {}, 73));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 213), 
                StringDecoder2.decode(new byte[] {}, 127));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 219), 
                StringDecoder.decode(new byte[] {}, 241));
        cityCode.put(StringDecoder.decode(new byte[] {}, 223), 
                StringDecoder.decode(new byte[] {}, 44));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 144), 
                StringDecoder.decode(new byte[] {}, 20));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 3), 
                StringDecoder2.decode(new byte[] {}, 189));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 210), StringDecoder2
                .decode(new byte[] {}, 174));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 230), 
                StringDecoder.decode(new byte[] {}, 8));
        cityCode.put(StringDecoder.decode(new byte[] {}, 157), 
                StringDecoder2.decode(new byte[] {}, 59));
        cityCode.put(StringDecoder.decode(new byte[] {}, 126), 
                StringDecoder2.decode(new byte[] {}, 208));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 195), 
                StringDecoder.decode(new byte[] {}, 5));
        cityCode.put(StringDecoder.decode(new byte[] {}, 158), 
                StringDecoder.decode(new byte[] {}, 245));
        cityCode.put(StringDecoder.decode(new byte[] {}, 42), 
                StringDecoder2.decode(new byte[] {}, 214));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 53), 
                StringDecoder.decode(new byte[] {}, 113));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 200), 
                StringDecoder2.decode(new byte[] {}, 54));
        cityCode.put(StringDecoder.decode(new byte[] {}, 250), 
                StringDecoder.decode(new byte[] {}, 247));
        cityCode.put(StringDecoder.decode(new byte[] {}, 117), 
                StringDecoder2.decode(new byte[] {}, 225));
        cityCode.put(StringDecoder.decode(new byte[] {}, 137), 
                StringDecoder2.decode(new byte[] {}, 146));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 29), StringDecoder2
                .decode(new byte[] {}, 119));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 33), 
                StringDecoder2.decode(new byte[] {}, 247));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 185), 
                StringDecoder.decode(new byte[] {}, 134));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 163), 
                StringDecoder2.decode(new byte[] {}, 94));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 26), 
                StringDecoder2.decode(new byte[] {}, 252));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 120), 
                StringDecoder2.decode(new byte[] {}, 225));
        cityCode.put(StringDecoder.decode(new byte[] {}, 231), 
                StringDecoder.decode(new byte[] {}, 31));
        cityCode.put(StringDecoder.decode(new byte[] {}, 109), 
        		StringDecoder2.decode(new byte[] {}, 252));
        cityCode.put(StringDecoder.decode(new byte[] {}, 133), 
                StringDecoder2.decode(new byte[] {}, 25));
        cityCode.put(StringDecoder2.decode(new byte[] {}, 119), 
                StringDecoder.decode(new byte[] {}, 30));
        return cityCode;
    }

    /**
     * 判断字符串是否为日期格式
     * 
     * @param strDate
     * @return
     */
    public static boolean isValidDate(String strDate) {
        // The pattern is compiled on every call and must match the whole joined date string.
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[] {}, 19));
        Matcher m = pattern.matcher(strDate);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }
}
