/*
 * Judges password strength. checkStrongPassword runs a fixed chain of checks and returns the
 * Chinese message of the first one that fails, or null when all pass, so the order of the checks
 * decides which message a user sees. Some helpers test patterns: spaces, character classes, parts
 * of the user name and keyboard runs. The others scan neighbouring characters for the longest run
 * of one kind. The pair-based counters count links between characters, so a run of n characters
 * scores n - 1; isNum and isLetter count the characters themselves.
 */
package com.welravia.onekey.manage.utils;

import com.blankj.utilcode.util.StringUtils;

import java.util.regex.Pattern;

public class PasswordUtil {

    /**
     * Each lookahead rejects a string made only of one pair of classes (letters, upper and digits,
     * upper and others, lower and digits, lower and others, digits and others), so a match needs
     * at least three of upper, lower, digit and other, plus 8 or more characters: "abcd1234"
     * fails, "abcd123!" passes.
     */
    public static final String PATTERN_CHAR_TYPE =
            "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,}$";
    public static final String PATTERN_HAS_EMPTY = "\\s+";
    public static final String PATTERN_LETTERS = "^[A-Za-z]+$";
    public static final String PATTERN_NOT_LETTERS = "[^A-Za-z]+";

    private static boolean matchRegex(String pattern, String param) {
        // matches() requires the whole string to fit, and the pattern is compiled again on each
        // call.
        return Pattern.compile(pattern).matcher(param).matches();
    }

    private static boolean matchRegexIgnoreCase(String pattern, String param) {
        return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(param).matches();
    }

    /**
     * 判断密码中间是否有空格
     */
    public static boolean hasEmpty(String pwdStr) {
        // A null password counts as containing a space, and an ASCII or full-width space anywhere
        // returns true.
        return (pwdStr == null || pwdStr.indexOf(' ') > -1) ||
                (pwdStr.indexOf('　') > -1);
    }

    /**
     * 判断是否含数字、字母、特殊字符三种且长度自至少8位
     */
    public static boolean hasLessCharType(String pwdStr) {
        // Null or empty counts as too few types, so the caller gets this rule's message rather
        // than a pass.
        if (StringUtils.isEmpty(pwdStr)) return true;
        return !matchRegex(PATTERN_CHAR_TYPE, pwdStr);
    }

    /**
     * 判断是否有用户名或者姓名的相关字符串
     *
     * @param pwdStr 密码
     * @param user   用户名
     */
    public static boolean hasUserNameStr(String pwdStr, String user) {
        if (pwdStr == null || user == null) return true;
        // The search ignores case; a name under three characters is searched only whole, and an
        // empty name is found in every password.
        if (user.length() < 3)
            return pwdStr.toUpperCase().indexOf(user.toUpperCase()) > -1;
        // For longer names the whole name, its first three and its last three characters are each
        // searched, so user "Robert" rejects any password containing "rob" or "ert" in any case.
        return (pwdStr.toUpperCase().indexOf(user.toUpperCase()) > -1
                || (pwdStr.toUpperCase().indexOf(user.toUpperCase().substring(0, 3)) > -1)
                || (pwdStr.toUpperCase()
                .indexOf(user.toUpperCase().substring(user.length() - 3, user.length())) > -1));
    }

    /**
     * 相同字符串连续出现的个数
     */
    public static int getCount(String param) {
        if (param == null) return 0;
        int max = 0, count = 0;
        // Counts equal adjacent pairs in the current run and keeps the longest: "aaaa" scores 3,
        // which passes the > 3 test, while "aaaaa" scores 4.
        for (int i = 0; i < param.length() - 1; i++) {
            if (param.charAt(i) == param.charAt(i + 1)) {
                count = count + 1;
                continue;
            }
            if (count > max) max = count;
            count = 0;
        }
        // Closes a run that reaches the last character, since the loop flushes a run only when it
        // breaks.
        if (count > max) max = count;
        return max;
    }

    /**
     * 数字连续出现的个数
     */
    public static int getNumber(String param) {
        if (param == null) return 0;
        int max = 0, count = 0;
        for (int i = 0; i < param.length() - 1; i++) {
            int y = param.charAt(i);
            int z = param.charAt(i + 1);
            // 48 to 57 are the char codes of '0' to '9'; a pair extends the run only when the
            // second digit is exactly one higher, so "1234" scores 3 and "12345" scores 4.
            if (y >= 48 && y <= 57 && z >= 48 && z <= 57) {
                if ((y + 1) == z) {
                    count = count + 1;
                    continue;
                }
            }
            if (count > max) max = count;
            count = 0;
        }
        if (count > max) max = count;
        return max;
    }


    /**
     * 比如，4321 等递减的数字连续出现的个数
     */
    public static int getNumberTwo(String param) {
        if (param == null) return 0;
        int max = 0, count = 0;
        for (int i = 0; i < param.length() - 1; i++) {
            int y = param.charAt(i);
            int z = param.charAt(i + 1);
            if (y >= 48 && y <= 57 && z >= 48 && z <= 57) {
                // The mirror of getNumber: the second digit must be exactly one lower, so "54321"
                // scores 4.
                if ((y - 1) == z) {
                    count = count + 1;
                    continue;
                }
            }
            if (count > max) max = count;
            count = 0;
        }
        if (count > max) max = count;
        return max;
    }


    /**
     * 比如，abcd 等递增的字母连续出现的个数
     */
    public static int getASCII(String param) {
        if (param == null) return 0;
        // Non-letters are removed first, so letters split by digits or symbols still form a run:
        // "a1b2c3d4e" becomes "abcde" and scores 4.
        param = param.replaceAll("[^A-Za-z]+", "");
        int max = 0, count = 0;
        for (int i = 0; i < param.length() - 1; i++) {
            // Upper and lower case have different codes, so "aB" does not continue a run.
            if ((param.charAt(i) + 1) == param.charAt(i + 1)) {
                count = count + 1;
                continue;
            }
            if (count > max) max = count;
            count = 0;
        }
        if (count > max) max = count;
        return max;
    }


    /**
     * 比如，dcba 等递减的字母连续出现的个数
     */
    public static int getAsciiTwo(String param) {
        if (param == null) return 0;
        param = param.replaceAll("[^A-Za-z]+", "");
        int max = 0, count = 0;
        for (int i = 0; i < param.length() - 1; i++) {
            // The descending form: "edcba" scores 4, and separators are removed here as well.
            if ((param.charAt(i) - 1) == param.charAt(i + 1)) {
                count = count + 1;
                continue;
            }
            if (count > max) max = count;
            count = 0;
        }
        if (count > max) max = count;
        return max;
    }

    /**
     * 连续数字个数
     */
    public static int isNum(String param) {
        if (param == null) return 0;
        int max = 0, count = 0;
        // Counts characters rather than pairs, so "12345" scores 5 and is rejected only above 4.
        for (int i = 0; i < param.length(); i++) {
            if ((param.charAt(i) >= 48) && (param.charAt(i) <= 57)) {
                count = count + 1;
            } else {
                if (count > max) max = count;
                count = 0;

            }
        }
        if (count > max) max = count;
        return max;
    }

    /**
     * 连续字母个数
     */
    public static int isLetter(String param) {
        if (param == null) return 0;
        int max = 0, count = 0;
        for (int i = 0; i < param.length(); i++) {
            // Counts consecutive ASCII letters of either case; checkStrongPassword rejects a run
            // of 8 or more.
            if ((param.charAt(i) >= 'a') && (param.charAt(i) <= 'z') ||
                    (param.charAt(i) >= 'A') && (param.charAt(i) <= 'Z')) {
                count = count + 1;
            } else {
                if (count > max) max = count;
                count = 0;
            }
        }
        if (count > max) max = count;
        return max;
    }


    /**
     * 验证键盘输入信息
     */
    public static boolean hasKeyboardSequence(String param) {
        // 键盘上相邻按键的序列
        String[] Adjstr =
                {"asdf", "sdfg", "sdfg", "dfgh", "fghj", "ghjk", "hjkl", "jkl;", "kl;'",
                        "qwer", "wert", "erty", "rtyu", "tyui", "yuio", "uiop", "iop[", "op[]", "p[]\\",
                        "zxcv", "xcvb", "cvbn", "vbnm", "bnm,", "nm,.", "m,./",
                        "1qaz", "2wsx", "3edc", "4rfv", "5tgb", "6yhn", "7ujm", "8ik,", "9ol.", "0p;/",
                        "`123", "1234", "2345", "3456", "4567", "5678", "6789", "7890", "890-", "90-=",
                        "~!@#", "!@#$", "@#$%", "#$%^", "$%^&", "%^&*", "^&*(", "&*()", "*()_", "()_+"};
        // param must not be null; checkStrongPassword has already rejected null.
        char[] ch = param.toCharArray(); // 字符串转为字符数组
        // cn holds param reversed, so a run typed right to left, such as "fdsa", is found too.
        String cn = "";
        for (int i = ch.length - 1; i >= 0; i--) {
            cn = cn + ch[i];
        }

        for (int i = 0; i < Adjstr.length; i++) {
            // The comparison is exact, including case, so only the characters as listed match.
            if (param.indexOf(Adjstr[i]) > -1 || (cn.indexOf(Adjstr[i]) > -1))
                return true;
        }
        return false;
    }

    /**
     * 校验强密码，返回错误提示，通过时返回 null
     *
     * @param passWord 密码
     * @param user     用户名
     */

    public static String checkStrongPassword(String passWord, String user) {
        // The first failing check decides the result; a password with a space and too few
        // character types reports only the space.
        if (passWord == null || user == null) return "用户名或密码不能为空";
        if (hasEmpty(passWord)) return "不要输入空格";
        if (hasLessCharType(passWord)) return "请输入含数字、字母、特殊字符三种且长度至少8位";
        // Only this overload checks for user-name fragments.
        if (hasUserNameStr(passWord, user)) return "不能包含有用户名或者姓名的相关字符串";
        if (getCount(passWord) > 3) return "不能有相同字符串连续4个以上";
        if (getNumber(passWord) > 3) return "不能有连续数字字符串4个以上";
        if (getNumberTwo(passWord) > 3) return "不能有连续数字字符串4个以上";
        if (getASCII(passWord) > 3) return "不能有顺序排列字母4个以上";
        if (getAsciiTwo(passWord) > 3) return "不能有顺序排列字母4个以上";
        if (isNum(passWord) > 4) return "不能连续数字4个以上";
        if (isLetter(passWord) > 7) return "不能连续字母7个以上";
        if (hasKeyboardSequence(passWord)) return "密码应避免使用键盘排序";

        return null;
    }

    /**
     * 校验强密码，返回错误提示，通过时返回 null
     *
     * @param passWord 密码
     */

    public static String checkStrongPassword(String passWord) {
        // The same chain as the two-argument form, without the user-name check.
        if (passWord == null) return "密码不能为空";
        if (hasEmpty(passWord)) return "不要输入空格";
        if (hasLessCharType(passWord)) return "请输入含数字、字母、特殊字符三种且长度至少8位";
        if (getCount(passWord) > 3) return "不能有相同字符串连续4个以上";
        if (getNumber(passWord) > 3) return "不能有连续数字字符串4个以上";
        if (getNumberTwo(passWord) > 3) return "不能有连续数字字符串4个以上";
        if (getASCII(passWord) > 3) return "不能有顺序排列字母4个以上";
        if (getAsciiTwo(passWord) > 3) return "不能有顺序排列字母4个以上";
        if (isNum(passWord) > 4) return "不能连续数字4个以上";
        if (isLetter(passWord) > 7) return "不能连续字母7个以上";
        if (hasKeyboardSequence(passWord)) return "密码应避免使用键盘排序";

        return null;
    }
    public static void main(String args[]){
        // Traced: this password contains a space, so hasEmpty stops the chain and the space
        // message is printed.
        String pasd="abc eefDEF123";
        String b="143457";
        System.out.println(checkStrongPassword(pasd, b));
    }

}
