/*
 * Produces lowercase MD5 hex strings, and signs a parameter map by joining its entries and hashing
 * the joined text through digestHex.
 */
package com.jp.knowledge.util;

import java.security.MessageDigest;
import java.util.Map;

public class DigestUtil {

    public static final String digestHex(String original) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        StringBuffer converts = new StringBuffer();
        // Each char becomes its code point in hex with no zero padding, e.g. "ab" becomes "6162"
        // and a tab (9) becomes "9". The MD5 runs over this hex text, not over the input itself.
        for (int i = 0; i < original.length(); i++) {
            converts.append(new StringBuffer().append(Integer.toHexString(original.charAt(i))));
        }
        original = converts.toString();
        String ret = null;
        try {
            byte[] strByte = original.getBytes();
            MessageDigest mdTemp = MessageDigest
                    .getInstance("MD5");
            mdTemp.update(strByte);

            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte widens to int with sign extension, and & 0xF keeps just one nibble,
                // e.g. 0xA3 gives 'a' then '3'. So the 16 digest bytes give 32 chars.
                str[(k++)] = hexDigits[(byte0 >>> 4 & 0xF)];
                str[(k++)] = hexDigits[(byte0 & 0xF)];
            }
            ret = new String(str);
        } catch (Exception e) {
        }
        // Stays null if getting or running the digest throws.
        return ret;
    }

    public static String signParams(Map<String, String> params) {
        StringBuffer buffer = new StringBuffer();
        // Entries come in the map's own iteration order, so the signature depends on the Map
        // implementation passed in, e.g. {a=1} signs "a=1".
        for (Map.Entry<String, String> el : params.entrySet()) {
            String k = el.getKey();
            String v = el.getValue();
            buffer.append(k + "=" + v + "&");
        }
        String signValue = buffer.substring(0, buffer.length() - 1);
        return DigestUtil.digestHex(signValue);
    }
}
