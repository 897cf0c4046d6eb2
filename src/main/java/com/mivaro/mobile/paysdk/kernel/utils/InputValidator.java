/*
 * Validates phone numbers, usernames and passwords with regular expressions, and masks e-mail
 * addresses and other contact strings for display. The password checks build on each other:
 * isValidPassword passes the same string twice to isMatchingPassword, which applies the length,
 * character and strength rules, and isStrongPassword requires allowed characters that are not all
 * of one class. Every method is static and no state is kept.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Input detecting utilities.
 *
 */

public class InputValidator {
    /**
     * 判断手机号码格式
     *
     * @param phoneNumber 手机号码
     * @return 格式是否正确
     */
    public static boolean isValidPhone(String phoneNumber) {
        // Spaces are removed first, so 138 1234 5678 as the format watcher shows it passes; the
        // pattern needs exactly 11 digits starting with 1. phoneNumber must not be null.
        phoneNumber = phoneNumber.replaceAll(" ", "");
        Pattern p = Pattern
                .compile("^1\\d{10}$");
        Matcher m = p.matcher(phoneNumber);
        return m.find();
    }

    public static boolean isValidPassword(String password) {
        boolean isValid = true;
        // Passing the password as its own confirmation leaves only the emptiness, length,
        // Chinese-character and strength checks.
        if (!isMatchingPassword(password, password)) {
            isValid = false;
        }
        return isValid;
    }

    public static boolean isMatchingPassword(String pswd, String pswdVerify) {
        boolean isValid = true;
        // Requires a length of 6 to 20 and no characters in the range U+4E00 to U+9FA5.
        if (TextUtils.isEmpty(pswd) || TextUtils.isEmpty(pswdVerify)
                || pswd.length() < 6 || pswd.length() > 20
                || InputValidator.containsChinese(pswd)) {
            isValid = false;
        } else if (!pswd.equals(pswdVerify)) {
            isValid = false;
        } else if (!isStrongPassword(pswd)) {
            isValid = false;
        }
        return isValid;
    }


    /**
     * @return TRUE : user enters a strong password. <\br> FALSE : user enters
     * a weak password
     */
    public static boolean isStrongPassword(String password) {
        boolean isStrong = false;
        // Needs 6 to 20 allowed characters that are not all symbols, all digits or all letters:
        // abc123 is strong, while abcdef and 123456 are not.
        if (isAllowedPasswordChars(password)) {
            if (!isAllSymbols(password) && !isAllDigits(password)
                    && !isAllLetters(password)) {
                isStrong = true;
            }
        }
        return isStrong;
    }

    public static boolean containsChinese(String source) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(source);
        return m.find();
    }


    public static boolean isValidUsername(String username) {
        boolean isValid = true;
        // Rejects null, empty and any length outside 4 to 10, then requires letters and digits
        // only.
        if (username == null || username.equals("") || username.length() < 4
                || username.length() > 10) {
            isValid = false;
        } else if (InputValidator.containsChinese(username)) {
            isValid = false;
        } else {
            Pattern p = Pattern.compile("^[a-zA-Z0-9]{4,10}$");
            Matcher m = p.matcher(username);
            isValid = m.find();
        }
        return isValid;
    }

    /**
     * check if all letters
     *
     * @param subPwd password to check
     * @return TRUE : all letters. <\br> FALSE : not all letters
     */
    private static boolean isAllLetters(String subPwd) {
        String pwdPattern = "[a-zA-Z]{6,20}";
        Pattern pwdPat = Pattern.compile(pwdPattern);
        Matcher pwdMat = pwdPat.matcher(subPwd);
        return pwdMat.matches();
    }

    /**
     * check if all only digits
     *
     * @param subpwd password to check
     * @return TRUE : all digits. <\br> FALSE : only letters or symbols
     */
    public static boolean isAllDigits(String subpwd) {
        // Matches 4 to 20 digits, so called directly it also accepts 4- and 5-digit strings;
        // inside isStrongPassword the length is already limited to 6 to 20.
        String pwdPattern = "[0-9]{4,20}";
        Pattern pwdPat = Pattern.compile(pwdPattern);
        Matcher pwdMat = pwdPat.matcher(subpwd);
        return pwdMat.matches();
    }

    /**
     * check if all characters are symbols
     *
     * @param subPwd password to check
     * @return TRUE : all symbols. <\br> FALSE : only digits or letters.
     */
    private static boolean isAllSymbols(String subPwd) {
        String pwdPattern = "[•~!@#$%\\^\\&*()=\\-_+\\[\\]{}|;:,.<>? \\\\/]{6,20}";
        Pattern pwdPat = Pattern.compile(pwdPattern);
        Matcher pwdMat = pwdPat.matcher(subPwd);
        return pwdMat.matches();
    }

    /**
     * Check if it contains symbols to form a password
     *
     * @param pswd password to check
     * @return TRUE : characters are all allowed. <\br> FALSE : contains
     * characters not allowed.
     */
    public static boolean isAllowedPasswordChars(String pswd) {
        String pwdPattern = "[•~!@#$%\\^\\&*()=\\-_+\\[\\]{}|;:,.<>? 0-9a-zA-Z\\\\/]{6,20}";
        Pattern pwdPat = Pattern.compile(pwdPattern);
        Matcher pwdMat = pwdPat.matcher(pswd);
        return pwdMat.matches();
    }

    public static String maskContact(String contact) {
        if (TextUtils.isEmpty(contact))
            return "";
        String result = "";
        String contactShow = "";
        String contactHide = "";
        if (contact.contains("@")) {
            contactShow = contact.substring(contact.indexOf("@"));
            contactHide = contact.substring(0, contact.indexOf("@"));
            contactHide = maskString(contactHide, 2, 1, "***");
            result = contactHide + contactShow;
        } else {
            contactHide = maskString(contact, 3, 2, "******");
            result = contactHide;
        }
        return result;
    }

    private static String maskString(String contactHide, int frontPart,
                                     int endPart, String middlePart) {
        StringBuilder newStr = new StringBuilder();
        int len = contactHide.length();
        // A string shorter than frontPart is padded by repeating its last character, and one
        // shorter than endPart by repeating its first, so a with front 2 and end 1 gives aa***a.
        if (len < frontPart) {
            newStr.append(contactHide);
            for (int i = frontPart - len; i > 0; i--) {
                newStr.append(contactHide.substring(len - 1, len));
            }
        } else {
            newStr.append(contactHide.substring(0, frontPart));
        }
        newStr.append(middlePart);
        if (len < endPart) {
            for (int i = endPart - len; i > 0; i--) {
                newStr.append(contactHide.substring(0, 1));
            }
            newStr.append(contactHide);
        } else {
            newStr.append(contactHide.substring(len - endPart, len));
        }
        return newStr.toString();
    }

    public static boolean isWeakPassword(String password) {
        // matches() requires the whole string to equal one alternative, so only six-character
        // inputs can be weak: 111111 and 123456 are, 1234567 is not.
        Pattern pattern = Pattern.compile("^(?:([0-9])\\1{5})$|012345|123456|234567|345678|456789|987654|876543|765432|654321|543210");
        if (pattern.matcher(password).matches()) {
            return true;
        }
        return false;
    }
}
