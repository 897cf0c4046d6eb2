/*
 * Static validators for form input: phone numbers, CVVs, passwords, real names, ID card numbers,
 * verification codes, emails and Chinese characters. Each check compiles its pattern on every
 * call. Null input returns false wherever a null check is present. Password validation chains a
 * length check, a Chinese-character check, a confirmation match and isPwdHas2Type. isPwdHas2Type
 * first requires allowed characters only, then rejects passwords made of a single character class.
 */
package com.mivaro.mobile.epa.kits.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputRuleUtil {
	/** 密码最小长度 **/
	public static final int PWD_MIN_LEN = 6;
	/** 密码最大长度 **/
	public static final int PWD_MAX_LEN = 20;
	/** 注册密码最小位数 */
	public static final int REGISTER_PWD_MIN_LENGTH = 8;

	/** 真实姓名最小长度 **/
	public static final int REALNAME_MIN_LEN = 2;
	/** 真时姓名最大长度 **/
	public static final int REALNAME_MAX_LEN = 21;

	/** 手机验证码最小长度 **/
	public static final int VERIFY_CODE_MIN_LEN = 4;
	/** 设备验证码最大长度 **/
	public static final int VERIFY_CODE_MAX_LEN = 10;

	/** 身份证号长度 **/
	public static final int CD_CRAD_LEN = 18;

	/**
	 * Local part of letters, digits and . _ % - +, then @, then a domain with at least one
	 * dot-separated label.
	 */
	public static final String REGEX_EMAIL = "[a-zA-Z0-9\\.\\_\\%\\-\\+]+\\@[a-zA-Z0-9\\-]+(\\.[a-zA-Z0-9\\-]+)+";

	private final static String STR_CHINESE_DIAN = "·";
	/**
	 * Used inside a regex character class; the escapes make backslash, caret, ampersand, hyphen
	 * and brackets literal, and the set includes the space.
	 */
	private final static String EN_PUNCTUATION = "`~!@#$%\\\\/\\^\\&*()_\\-+={}\\[\\]|,.;:?<> ";

	/**
     * 检查电话号码
     **/
    public static boolean isMobileNo(String phone) {
        boolean isMobile = false;
        if(phone == null){
        	return isMobile;
        }
        // Spaces are removed first, so "138 0013 8000" is checked as 13800138000: 11 digits
        // starting with 1.
        phone = phone.replace(" ", "");
		Pattern pa = Pattern.compile("^1\\d{10}$");
        Matcher M = pa.matcher(phone);
        if (M.find()) {
            isMobile = true;
        }
        return isMobile;
    }

    public static boolean isCVVNo(String num) {
        boolean result = false;
        if (num == null) {
            return result;
        }
        num = num.replace(" ", "");
        // Exactly three digits once spaces are removed.
        Pattern pa = Pattern.compile("^\\d\\d\\d$");
        Matcher m = pa.matcher(num);
        if (m.find()) {
            result = true;
        }
        return result;
    }

    
    /**
     * 判断密码是否合规
     * @param pwd
     * @return
     */
	public static boolean isPwdRight(String pwd) {
        // Passing the same string as the confirmation makes the equality check always pass,
        // leaving length, character and mix rules.
        return isPwdRight(pwd, pwd, PWD_MIN_LEN);
	}

	/**
	 * 注册密码
	 * @param pwd
	 * @return
	 */
	@Deprecated
	public static boolean isRegisterPwdRight(String pwd) {
		return isPwdRight(pwd, pwd, REGISTER_PWD_MIN_LENGTH);
	}

	/**
	 * 密码判断
     *
	 * @param pwd
	 * @param rePwd
     * @param minLen
	 * @return
	 */
	public static boolean isPwdRight(String pwd, String rePwd, int minLen) {
		// Length must lie between minLen and 20. With minLen 6, "abc12" (5) fails, and so does any
		// 21-character string.
		if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(rePwd)
                || pwd.length() < minLen || pwd.length() > PWD_MAX_LEN) {
			return false;
		}
        if(isHaveChinese(pwd) ){
            return false;
        }
		if (!pwd.equals(rePwd)) {
			return false;
		}
		if(!isPwdHas2Type(pwd)){
			return false;
		}
		return true;
	}

	public static boolean isPwdHas2Type(String pwd){
        if(!isPwdRightStr(pwd)){
            return false;
        }
		// Rejects passwords made entirely of one class: all punctuation, all digits, all
		// uppercase, all lowercase, or letters only. Example: "abc123" and "abc!!!" pass, while
		// "abcDEF" and "123456" fail.
		if(isEnPunctuation(pwd) || isDigits(pwd) || isUppercaseLetters(pwd)
				|| isLowercaseLetters(pwd) || isLowAndUppLetters(pwd)){
			return false;
		}
		return true;
	}
    private static boolean isChar(char ch) {
        String reg = "[A-Za-z]";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(String.valueOf(ch));
        return m.find();
    }

	/**
	 * 判断密码或者设备号等里面 是否含有汉字(中文) 
	 *@param password
	 *@return 如果含有 true 不含有 false 
	 */ 
	@Deprecated
	public static boolean isHaveChinese(String password) { 
		// Matches CJK unified ideographs U+4E00 to U+9FA5; find returns true as soon as any one
		// character is in that range.
		String reg = "[\u4e00-\u9fa5]"; 
		Pattern p = Pattern.compile(reg); 
		Matcher m = p.matcher(password); 
		return m.find(); 
	} 

	/**
	 * 判断真实姓名是否合规
	 * @param realName
	 * @return
	 */
	public static boolean isChineseName(String realName) {
		return isChineseStr(realName,REALNAME_MIN_LEN,REALNAME_MAX_LEN);
	}

    /**
     * 判断汉字跟字母是否合规
     * @param realName
     * @return
     */
    public static boolean isChineseAndChar(String realName) {
        // A name may not start or end with the middle dot separator.
        if (realName == null || realName.startsWith(STR_CHINESE_DIAN)
                || realName.endsWith(STR_CHINESE_DIAN)) {
            return false;
        }
        // Allows 2 to 20 characters, one fewer than REALNAME_MAX_LEN.
        if (realName == null
                || realName.length() > REALNAME_MAX_LEN - 1
                || realName.length() < REALNAME_MIN_LEN) {
            return false;
        }
        for (int i = 0; i < realName.length(); i++) {
            char ch = realName.charAt(i);
            // Each character must be the middle dot, an ASCII letter or a Chinese character, so
            // names that mix letters and Chinese pass.
            if ((ch != STR_CHINESE_DIAN.charAt(0))
                    && (!isChar(ch))
                    && (!isHaveChinese(String.valueOf(ch)))) {
                return false;
            }
        }
        return true;
    }

	/**
	 * 判断是否只含汉字和间隔号，长度不少于2位且不超过maxLen
	 * @param realName
	 * @return
	 */
	public static boolean isChineseStr(String realName,int minLen,int maxLen) {
		if (realName == null || realName.startsWith(STR_CHINESE_DIAN)
				|| realName.endsWith(STR_CHINESE_DIAN)) {
			return false;
		}

		// isChineseName reaches here with bounds 2 and 21.
		if (realName == null
                || realName.length() > maxLen
                || realName.length() < REALNAME_MIN_LEN) {
			return false;
		}
		for (int i = 0; i < realName.length(); i++) {
			char ch = realName.charAt(i);
			// Letters, digits and spaces all fail; only the middle dot and Chinese characters
			// pass.
			if ((ch != STR_CHINESE_DIAN.charAt(0))
					&& (!isHaveChinese(String.valueOf(ch)))) {
				return false;
			}
		}
		return true;
	}
	/***
	 * 验证检查身份证号
	 *
	 * @param id
	 * @return true 检查通过 false 检查未通过
	 ***/
	public static boolean isIDCardNo(String id) {
		boolean value = false;
		if (id == null) {
			return false;
		}
		// Only the format is tested after spaces are stripped: 17 digits followed by a digit or X
		// in either case.
		id = id.replaceAll(" ", "");
		if (id.length() != CD_CRAD_LEN) {
			return value;
		}

		String regex = "^[0-9]{17}[0-9Xx]{1}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(id);
		if (matcher.find()) {
			value = true;
		}
		return value;
	}

	/**
	 * 判断手机验证码是否合规
	 * @param verifyCode
	 * @return
	 */
	public static boolean isVerifyCode(String verifyCode) {
		boolean value = false;
		// Length 4 to 10 is checked first. The regex then repeats those bounds and limits the
		// characters to ASCII letters and digits.
		if (verifyCode == null || verifyCode.equals("") ||
				verifyCode.length() < VERIFY_CODE_MIN_LEN ||
				verifyCode.length() > VERIFY_CODE_MAX_LEN) {
			return false;
		}
        if(isHaveChinese(verifyCode)){
            return false;
        }

		String regex = "^[a-zA-Z0-9]{4,10}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(verifyCode);
		if (matcher.find()) {
			value = true;
		}
		return value;
	}

	/**密码小写，6-20位**/
	private static boolean isLowercaseLetters(String content) {
		// matches requires the whole string to fit, so one digit among lowercase letters makes
		// this false.
		boolean isLowercaseLetters= Pattern.compile("[a-z]{"+ PWD_MIN_LEN +","+ PWD_MAX_LEN +"}").matcher(content).matches();
		return isLowercaseLetters;
	}

	/**字母大小写组合，6-20位**/
	private static boolean isLowAndUppLetters(String content) {
		boolean isLowAndUppLetters= Pattern.compile("[a-zA-Z]{"+ PWD_MIN_LEN +","+ PWD_MAX_LEN +"}").matcher(content).matches();
		return isLowAndUppLetters;
	}

	/**密码大写，6-20位**/
	private static boolean isUppercaseLetters(String content) {
		boolean isUppercaseLetters= Pattern.compile("[A-Z]{"+ PWD_MIN_LEN +","+ PWD_MAX_LEN +"}").matcher(content).matches();
		return isUppercaseLetters;
	}

	/**密码数字，6-20位**/
	private static boolean isDigits(String content) {
		boolean isDigits= Pattern.compile("[0-9]{"+ PWD_MIN_LEN +","+ PWD_MAX_LEN +"}").matcher(content).matches();
		return isDigits;
	}

	/**密码英文标点，6-20位**/
	private static boolean isEnPunctuation(String content) {
		boolean isEnPunctuation= Pattern.compile("["+EN_PUNCTUATION+"]{"+ PWD_MIN_LEN +","+ PWD_MAX_LEN +"}").matcher(content).matches();
		return isEnPunctuation;
	}

	/**密码是否有可用标点及字母数字，6-20位**/
	private static boolean isPwdRightStr(String content) {
		// Every character must come from the punctuation set, digits or ASCII letters, within 6 to
		// 20 characters, so Chinese or other symbols fail.
		boolean isEnPunctuation= Pattern.compile("["+EN_PUNCTUATION+"0-9a-zA-Z]{"+ PWD_MIN_LEN +","+ PWD_MAX_LEN +"}").matcher(content).matches();
		return isEnPunctuation;
	}

	public static boolean isEmail(String strEmail) {
		if(strEmail == null){
			return false;
		}
		boolean isEmail= Pattern.compile(REGEX_EMAIL).matcher(strEmail).matches();
		return isEmail;
	}

	/**
	 * 是否包含有效汉字
	 * @param input
	 * @return
	 */
	public static boolean isChineseChar(String input){
		// Same range as isHaveChinese: true when any character of input lies in it.
		String gbkReg = "[\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(gbkReg);
		Matcher m = p.matcher(input);
		return  m.find();
	}
}
