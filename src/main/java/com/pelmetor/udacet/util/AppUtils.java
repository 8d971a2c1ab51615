/*
 * Collects static helpers used across the app: image sample sizing, file size, duration and
 * relative time formatting, text trimming, width and weighted-length counting, link conversion,
 * push registration, package and channel lookup, and RSA signing. The only shared state is the
 * fixed set of blank characters used by trimBlank; several helpers read configuration, assets or
 * package data through the BaseApplication singleton. limitInputLength builds on
 * countWeightedLength, and signContent on rsaSign.
 */
package com.pelmetor.udacet.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.pelmetor.richtext.span.WebLinkSpan;
import com.pelmetor.udacet.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class AppUtils {
	/**
	 * Holds Character objects so trimChars can look up autoboxed chars; only newline, carriage
	 * return and space count as blank.
	 */
	private static Set blankChars = new HashSet();
	static {
		blankChars.add('\n');
		blankChars.add('\r');
		blankChars.add(' ');
	}
	
	/**
	 * Uses the smaller target side as the bound for both image sides and rounds up, e.g. a
	 * 2000x1000 image for a 400x300 target gives scale max(6.67, 3.33), so 7; images within the
	 * bound give 1.
	 */
	public static int calcSampleSize(int imageWidth, int imageHeight, int targetWidth, int targetHeight) {
		int size = Math.min(targetWidth, targetHeight);
		float scale = (float)imageWidth / size;
		
		scale = Math.max(scale, (float)imageHeight / size);
		if (scale < 1) {
			return 1;
		} else {
			return (int) Math.ceil(scale);
		}
	}
	
	public static boolean deleteRecursively(File file) {
		if (file.isDirectory()) {
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursively(new File(file, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return file.delete();
	}

	public static int msToSeconds(long ms) {
		return Math.round((float) ms / 1000);
	}
	
	/**
	 * Returns Integer parts from the smallest unit up, stopping once the quotient reaches zero,
	 * e.g. 3725 seconds gives [5, 2, 1]: 5 seconds, 2 minutes, 1 hour. A month counts as 30 days,
	 * and whole years beyond the month part are dropped.
	 */
	public static List splitDuration(long duration) {
		
		List list = new LinkedList();
		
		int[] scales = new int[] {
				60, 		// 秒
				60,			// 分
				24, 		// 时
				30,			// 日
				12, 		// 月
		};
		
		int rest;
		int devisor = 0;
		for (int scale:scales) {
			rest = (int) (duration % scale);
			devisor = (int) (duration / scale);
			list.add(rest);
			
			duration = duration/scale;
			if (devisor == 0) break;
		}
		
		return list;
	}
	
	/**
	 * The name of a type from its index, e.g. a collection tab's name; "" outside the names.
	 */
	public static String getTypeName(int index, String[] names) {
		return index >= 0 && index < names.length ? names[index] : "";
	}

	public static String formatFileSize(int size, String[] units) {
		double fsize = size;
		int level = 0;
		
		// Divides by 1024 until under 1024, so units must cover each level reached, e.g. 1536
		// gives level 1 and "1.50" followed by units[1]; the largest int reaches level 3.
		while (size/1024 > 0) {
			size /= 1024;
			fsize /= 1024;
			level++;
		}
		
		return String.format("%.2f", fsize) + units[level];
	}
	
	public static Object firstOrNull(List list) {
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * Needs five format entries: [0] for under a minute, [1] to [3] each receiving whole minutes,
	 * hours or days as a long, and [4] a date pattern for a week or more. A delta of 150 minutes
	 * gives format[2] with 2; a future datetime has a negative delta and gives format[0].
	 */
	public static String formatRelativeTime(Date datetime, String[] format) {
		long now = System.currentTimeMillis();
		long delta = now - datetime.getTime();
		
		if (delta < 60*1000) { // in 1 min
			return format[0];
		} else if (delta < 60*60*1000) { // in 1 hour
			return String.format(format[1], delta / (60*1000));
		}
		else if (delta < 24*60*60*1000) { // in 1 day
			return String.format(format[2], delta / (60*60*1000));
		} else if (delta < 7*24*60*60*1000) { // in 1 week
			return String.format(format[3], delta / (24*60*60*1000));
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(format[4]);
			return sdf.format(datetime);
		}
	}
	
	public static boolean containsPunctuation(String str) {
		if (!TextUtils.isEmpty(str)) {
		    final String check = "`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？";
		    for (int i = 0, len = check.length(); i < len; i++) {
		    	if (str.indexOf(check.charAt(i)) >= 0) {
		    		return true;
		    	}
		    }
		}    
	    
	    return false;
	}
	
	public static String optStringOrNull(JSONObject json, String key) {
		if (json != null && key != null) {
			// optString reports a JSON null as the text "null", so both that and a missing key
			// come back as null.
			String value = json.optString(key, null);
			if ("null".equals(value)) {
				value = null;
			}
			return value;
		} else {
			return null;
		}
	}
	
	/**
	 * Counts a character as 2 when it takes more than one byte in the default charset, else 1,
	 * e.g. "ab" plus one CJK character gives 4.
	 */
	public static int countDisplayWidth(String str) {
		if (!TextUtils.isEmpty(str)) {
			int result = 0;
			for (int i = 0, len = str.length(); i < len; i++) {
				char c = str.charAt(i);
				String s = "" + c;
				if (s.getBytes().length > 1) { // 中文
					result += 2;
				} else { // 英文字母
					result += 1;
				}
			}
			return result;
		} else {
			return 0;
		}
	}
	
	/**
	 * Changes a Spannable argument in place, otherwise a copy; when Linkify finds web URLs, every
	 * URLSpan then present becomes a WebLinkSpan over the same range.
	 */
	public static CharSequence linkifyToWebSpans(CharSequence text) {
		Spannable buffer;
		if (text instanceof Spannable) {
			buffer = (Spannable) text;
		} else {
			buffer = new SpannableString(text);
		}
		
		if (Linkify.addLinks(buffer, Linkify.WEB_URLS)) {
			URLSpan[] spans = buffer.getSpans(0, buffer.length(), URLSpan.class);
			if (null != spans && spans.length > 0) {
				for (URLSpan span:spans) {
					int start = buffer.getSpanStart(span);
					int end = buffer.getSpanEnd(span);
					buffer.removeSpan(span);
					buffer.setSpan(new WebLinkSpan(span.getURL()), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		
		return buffer;
	}
	
	public static void setPushAliasAndTags(Context context, String alias, String[] tags) {
		Set tagSet = null;
		if (tags != null) {
			tagSet = new HashSet();
			for (String tag:tags) {
				tagSet.add(tag);
			}
		}
		
		JPushInterface.setAliasAndTags(context,
				BaseApplication.getInstance().getConfig("push.alias.prefix") + alias,
				tagSet
				
				);
	}
	
	public static String getVersionName() {
		String version = "UNKNOWN";
		try {
		    PackageInfo pInfo = BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
		    version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
	/**
	 * Takes the channel from the first APK entry starting with META-INF/channel_, keeping the text
	 * after the first underscore up to its first dot, e.g. META-INF/channel_abc.txt gives abc; no
	 * match or any error gives null.
	 */
	public static String getChannelName() {
		String sourceDir = BaseApplication.getInstance().getApplicationInfo().sourceDir;
		ZipFile zip = null;
		String baseFileName = "META-INF/channel_";

		try {
			zip = new ZipFile(sourceDir);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String entryName = entries.nextElement().getName();
				if (entryName.startsWith(baseFileName)) {
					return entryName.split("_")[1].split("[\\.]")[0];
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	public static String trimBlank(String str) {
		return trimChars(str, blankChars);
	}
	
	/**
	 * Strips leading and trailing characters found in set; returns str itself when nothing was
	 * stripped, and an empty string when every character is in the set.
	 */
	public static String trimChars(String str, Set set) {
		if (null == str) {
			return null;
		}
		
		String result = null;
		
		char[] ca = str.toCharArray();
		int start = 0;
		int end = ca.length - 1;
		
		while (start <= end && set.contains(ca[start])) start++;
		while (start <= end && set.contains(ca[end])) end--;
		
		if (start != 0 || end != ca.length - 1) {
			result = new String(ca, start, end - start + 1);
		}
		
		return result == null ? str : result;
	}
	
	public static void cancelFuture(Future future, boolean interrupt) {
		if (null != future) {
			future.cancel(interrupt);
		}
	}
	
	/**
	 * Reads the PEM-style asset, dropping lines that start with "--" so only the base64 body
	 * remains, then signs with rsaSign; any failure returns null.
	 */
	public static String signContent(String content) {
		BufferedReader br = null;
		String privateKey = "";
		String result = null;
		
		try {
			InputStream is = BaseApplication.getInstance().getAssets().open("private_key.p8");
			br = new BufferedReader(new InputStreamReader(is));
			
			String readLine = null;
			
			while ((readLine = br.readLine()) != null) {
				if (!readLine.startsWith("--")) {
					privateKey += readLine;
				}
			}
			
			result = rsaSign(content, privateKey);
		} catch (Exception e) {
		} finally {
			//关闭流
			IoUtils.closeQuietly(br);
			br = null;
		}
		
		return result;
	}
	
	/**
	 * Decodes a base64 PKCS#8 RSA key, signs the content's default-charset bytes with SHA1withRSA
	 * and returns base64 without line breaks; any error gives null.
	 */
	public static String rsaSign(String content, String privateKey) {
		String signedContent = null;
		try {
			byte[] keyBytes = Base64.decode(privateKey, Base64.NO_WRAP);
			PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(keyBytes);
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					pkcs8);
			Signature signature = java.security.Signature
					.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes());
			byte[] signed = signature.sign();
			signedContent = Base64.encodeToString(signed, Base64.NO_WRAP);
		} catch (Exception localException) {
		}
		return signedContent;
	}
	
	public static int countWeightedLength(String str) {
		int twoByteChars = 0;
		int threeByteChars = 0;
		int fourByteChars = 0;
		try {
			char[] arrayOfChar = str.toCharArray();
			int count = 0;

			for (char c : arrayOfChar) {
				byte[] bytes = String.valueOf(c).getBytes("UTF-8");
				int bytesLen = bytes.length;
				
				if (bytesLen == 1) {
					count++;
				} else if (bytesLen == 2) {
					twoByteChars++;
				} else if (bytesLen == 3) { // for Japanese and Chinese
					threeByteChars++;
				} else if (bytesLen == 4) {
					fourByteChars++;
				}
			}

			// Weights 1 for one-byte UTF-8 characters, 2 for two- and three-byte ones and 4 for
			// four-byte ones, e.g. "a" plus one CJK character gives 3; a null str gives 0 through
			// the caught exception.
			return count + (twoByteChars + threeByteChars + fourByteChars * 2) * 2;
		} catch (Exception localException) {
			
		}
		
		return 0;

	}
	
	/**
	 * Returns false and leaves the field alone when source weighs at most maxLength * 2. Otherwise
	 * it keeps the text before start, keeps the text after the inserted range only while the head
	 * is under the limit, fits as much inserted text as the remaining weight allows, sets the text
	 * and puts the cursor after the kept insertion.
	 */
	public static boolean limitInputLength(EditText editText, CharSequence source, int start, int count, int maxLength) {
		try{
			String str = source.toString();
			// 单字节字符权重为1，多字节字符权重为2，总权重不超过 maxLength * 2
			int limit = maxLength * 2;
			if (countWeightedLength(str) <= limit) {
				return false;
			}
			
			String head = str.substring(0, start);
			try {
				String inserted = "";
				String tail = "";
				int i = countWeightedLength(head);
				
				StringBuffer result = new StringBuffer();
				
				if (i < limit) {
					int end = start + count > str.length() ? str.length() - 1 : start + count;
					tail = str.substring(end);
					int k = countWeightedLength(tail);
					
					if (i + k < limit) {
						int weight = limit - i - k;
						if (count > 1) {
							inserted = str.substring(start, end);
						}
						int insertedLength = inserted.length();
						
						if (insertedLength > 0 && countWeightedLength(inserted) > weight) {
							// With limit 6, field "abcd" and two CJK characters pasted at 4,
							// weight 2 remains; the first fits and the second would make 4, so the
							// field keeps one of them and the cursor goes to 5.
							for (int x = 0; x <= insertedLength; x++) {
								String y = inserted.substring(x, x + 1);
								if (countWeightedLength(result.toString()) + countWeightedLength(y) > weight) {
									break;
								}
								result.append(y);
							}
						} else {
							result.append(inserted);
						}
						
						start += (result.toString().length());
					}
				}
				
				result.insert(0, head); // 左
				result.append(tail); // 右
				
				editText.setText(result.toString());
				editText.setSelection(start);
				return true;
			} catch (Exception e) {
				// If the rebuild throws, the text is cut to its first maxLength characters and
				// false is returned.
				String newStr = str.substring(0, limit / 2);
				editText.setText(newStr);
				editText.setSelection(newStr.length());
			}
		}catch(Exception ex){
			return false;
		}
		return false;
	}
	
}
