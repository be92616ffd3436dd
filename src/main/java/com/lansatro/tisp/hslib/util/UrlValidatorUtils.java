/*
 * Parses and rewrites server URLs, treating only http and https ones as valid through Apache
 * Commons UrlValidator. Each getter checks isValid first and returns null for an invalid URL,
 * except getPort, which falls back to "80".
 */
package com.lansatro.tisp.hslib.util;

import android.text.TextUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.validator.routines.UrlValidator;

/**
 * url工具类
 */
public class UrlValidatorUtils {
	private static final String DEFAULT_PORT = "80";
	/**
	 * On Android File.separator is "/", so this is "/router".
	 */
	public static final String DEFAULT_ROUTER = File.separator + "router";

	public static boolean isValid(String url) {
		// Create a UrlValidator object accepting only http and https
		UrlValidator urlValidator = new UrlValidator(new String[]{"http", "https"});

		return urlValidator.isValid(url);
	}

	public static String getTopLevelDomainByRegular(String url) {
		String domain = null;
		if (isValid(url)) {
		    String regex = "[^//]*?\\.(com|cn|net|org|cc|tv|gov|me|tel|mobi|asia|biz|info|hk|name)";
			Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(url);
			if (matcher.find()) {
				domain = matcher.group();
			}
		}
		return domain;
	}

	public static String getTopLevelDomainByUrl(String url) {
		String host = null;
		if (isValid(url)) {
			try {
				URL realUrl = new URL(url);
				host = realUrl.getHost();
			} catch (MalformedURLException e) {
				LogUtils.writeLog(e.getMessage());
			}
		}
		return host;
	}

	public static String getPort(String url) {
		String port = null;
		if (isValid(url)) {
			try {
				URL realUrl = new URL(url);
				int tmp = realUrl.getPort();
				// Without an explicit port this gives the scheme default, 80 for http and 443 for
				// https.
				port = String.valueOf(tmp == -1 ? realUrl.getDefaultPort() : tmp);
			} catch (MalformedURLException e) {
				LogUtils.writeLog(e.getMessage());
			}
		} else {
			port = DEFAULT_PORT;
		}
		return port;
	}

	public static String getServerUrlReplaceRouter(String url) {
		if (isValid(url) && ifLastPathEqBySuffix(url, DEFAULT_ROUTER)) {
			return org.apache.commons.lang3.StringUtils.replace(url, DEFAULT_ROUTER, "");
		}
		return url;
	}

	/**
	 * 判断是否url的地址是否以suffix结尾
	 * @param url url
	 * @param suffix 查询条件
	 * @return 是true，否false
	 */
	public static boolean ifLastPathEqBySuffix(String url, String suffix) {
		if (TextUtils.isEmpty(suffix)) {
			suffix = DEFAULT_ROUTER;
		}
		// The comparison ignores case, so "/Router" also matches.
		return org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(url, suffix);
	}
}
