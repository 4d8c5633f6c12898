package cn.bravoto.framework.util;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * Hex MD5 of the text's bytes in the given charset; "" when it can't be computed.
     */
    public static String getMd5(String text, String charsetName) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charsetName));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            DWLogUtil.e("getMd5: " + e);
            return "";
        }
    }
}
