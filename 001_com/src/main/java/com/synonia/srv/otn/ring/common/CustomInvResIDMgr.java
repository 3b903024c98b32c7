/*
 * Builds ring resource IDs from ring names. getRinGID renders the name's UTF-8 bytes as a
 * bracketed decimal list. cutOff shortens any result past 200 characters, first by removing spaces
 * and then, if it is still too long, by replacing it with a colon-separated upper-case SHA-256 hex
 * digest. The result gets a "RING = " prefix. The manager is a stateless eager singleton.
 */
package com.synonia.srv.otn.ring.common;

import com.utraffic.cbb.common.log.UTrafficLogger;
import com.utraffic.cbb.common.log.UTrafficLoggerFactory;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Custom Res ID Manage
 * for OTNInv
 */
public final class CustomInvResIDMgr {

    /**
     * CHARSET_UTF_8
     */
    public static final Charset CHARSET_UTF_8 = Charset.forName("UTF-8");

    /**
     * NID_HEAD
     */
    public static final String NID_HEAD = "NodeID=";

    /**
     * ID_MAX
     */
    public static final int ID_MAX = 200;

    private static final UTrafficLogger LOGGER = UTrafficLoggerFactory.getLogger(CustomInvResIDMgr.class);
    private static final CustomInvResIDMgr INSTANCE = new CustomInvResIDMgr();

    private CustomInvResIDMgr() {
    }

    /**
     * getInstance
     * @return CustomInvResIDMgr's instance
     */
    public static CustomInvResIDMgr getInstance() {
        return INSTANCE;
    }

    /**
     * get RinGID
     *
     * @param ringName String
     * @return String resID
     */
    public String getRinGID(String ringName) {
        // ringName must be non-null because getBytes calls value.getBytes; for example, "ab" gives
        // bytes 97 and 98 and the ID "RING = [97, 98]".
        StringBuilder id = new StringBuilder();
        id.append("RING = ").append(cutOff(getBytes(ringName)));
        return id.toString();
    }

    /**
     * get Bytes(String value)
     * @param value String
     * @return String resID
     */
    public String getBytes(String value) {
        // Arrays.toString writes signed decimal bytes separated by ", ", so each non-ASCII
        // character becomes several negative entries and the text grows well beyond the name's
        // length.
        return Arrays.toString(value.getBytes(CHARSET_UTF_8));
    }

    /**
     * cut off the String oversize ID
     *
     * @param id String
     * @return String resID
     */
    private String cutOff(String id) {
        // Fifty-one 'a' characters render as 204 characters; dropping the 50 spaces leaves 154,
        // which is kept. From 67 'a' characters the spaceless form reaches 202 and is hashed
        // instead. A null id passes through unchanged.
        String tempId = id;
        if (tempId != null && tempId.length() > ID_MAX) {
            tempId = tempId.replace(" ", "");
            if (tempId.length() > ID_MAX) {
                tempId = hashSha256(tempId);
            }
        }
        return tempId;
    }

    /**
     * hash the data with SHA-256
     * @param data String
     * @return String
     */
    private String hashSha256(String data) {
        // The 32-byte SHA-256 digest becomes 95 characters in byte2hex (64 hex digits and 31
        // colons), so the hashed form stays under ID_MAX.
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("[ServiceException]:exp  is :{}", e.getMessage());
        }
        if (md == null) {
            return "";
        }
        try {
            md.update(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("[UnsupportedEncodingException]:exp  is :{}", e.getMessage());
        }
        return byte2hex(md.digest());
    }
    /**
     * convert Hex
     * @param b byte
     * @return String
     */
    public String byte2hex(byte[] b) {
        StringBuffer hs = new StringBuffer();
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF turns the signed byte into 0 to 255, so -1 gives "ff" instead of a
            // sign-extended "ffffffff".
            stmp = (Integer.toHexString(b[n] & 0xFF));
            // Single digits are padded, so byte 10 gives "0a" and every byte takes exactly two
            // characters.
            if (stmp.length() == 1) {
                hs = hs.append("0").append(stmp);
            } else {
                hs = hs.append(stmp);
            }
            // Colons go only between bytes, never after the last one.
            if (n < b.length - 1) {
                hs = hs.append(":");
            }
        }
        // Only the letters a to f occur, and they upper-case the same way under any default
        // locale.
        return hs.toString().toUpperCase(Locale.getDefault());
    }
}
