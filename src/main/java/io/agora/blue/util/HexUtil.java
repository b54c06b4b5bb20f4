package io.agora.blue.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class HexUtil {
    /**
     * Copies count bytes from offset into a new array; System.arraycopy throws if the range runs
     * past src.
     */
    public static byte[] extractBytes(byte[] src, int offset, int count) {
        byte[] dtr = new byte[count];
        System.arraycopy(src, offset, dtr, 0, count);
        return dtr;
    }

    /**
     * 短整形数组转换为字节数组
     * shorts,short数组
     * srcOff,起始的下标
     * length,数组长度
     * @return
     */
    public static byte[] shortsToBytes(short[] shorts, int srcOff, int length) {
        byte[] dists = new byte[length * 2];
        // Output is indexed from 0 regardless of srcOff; for example the short 0x1234 becomes
        // bytes 0x34 then 0x12.
        for (int i = srcOff; i < srcOff + length; i ++) {
            dists[(i - srcOff)*2] = (byte) (shorts[i] & 0xff);
            dists[(i - srcOff)*2 + 1] = (byte) ((shorts[i] & 0xff00) >> 8);
        }
        return dists;
    }

    /**
     * 字节数组转换为短整形数组
     * @param bytes   字节数组
     * @param srcOff  起始下标
     * @param length  数组长度
     * @return
     */
    public static short[] bytesToShorts(byte[] bytes, int srcOff, int length) {
        // length counts bytes, so the result holds length / 2 shorts.
        short[] dists = new short[length / 2];
        //低8位按无符号处理，高8位决定正负
        for (int i = srcOff, j = 0; i < srcOff + length; i=i+2, j++) {
            // Only the high byte keeps its sign: bytes 0x34, 0x92 give 0x34 + (-110 << 8) =
            // -28108, which is 0x9234.
            dists[j] = (short) ((bytes[i] & 0xff) + (bytes[i+1] << 8));
        }
        return dists;
    }

    /**
     * 通过DecimalFormat保留两位小数
     *
     * @param result 需要保留的数据
     * @return
     */
    public static String floatDecimalFormat(float result) {
        // With "#.00" the integer part is optional, so 3.14159 gives "3.14" but 0.5 gives ".50".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        return decimalFormat.format(result);
    }

    //将字符串转为float，默认值为defaultValue
    public static float float2Str(String str, float defaultValue){

        // Null or empty input and any parse failure both fall back to defaultValue.
        if(TextUtils.isEmpty(str))
        {
            return defaultValue;
        }

        try{

            return Float.parseFloat(str);

        }catch (Exception e){

            return defaultValue;
        }

    }
    /**
     * float转byte[]  注意这里我低位在前、高位在后
     */
    public static byte[] float2byte(float value) {
        // Example: 1.0f has bits 0x3F800000, filled big-endian as 3F 80 00 00, then reversed to 00
        // 00 80 3F.
        int temp = Float.floatToIntBits(value);//先拿到int型的值
        byte[] tem = new byte[4];
        for (int i = 0; i < 4; i++)
            tem[i] = (byte) (temp >> (24 - i * 8));//从高到底
        //因为byte中高位在后，低位在前，因为要将低位转换为高位
        byte[] result = new byte[4];
        System.arraycopy(tem,0,result,0,4);
        // Two swaps (0 with 3, 1 with 2) reverse the four bytes.
        for (int i = 0; i < 2; i++) { //数组逆序
            byte flag = result[i];
            result[i] = result[4 - i - 1];
            result[4 - i - 1] = flag;
        }
        return result;
    }
    /**
     * 字符串转换为16进制
     *
     * @param str
     * @return
     */
    public static String str2HexStr(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        // Uses the platform default charset; "AB" becomes "41 42", with the trailing space removed
        // by trim.
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // Masking before shifting keeps negative bytes within the 0 to 15 index range.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * 转utf-8
     *
     * @param hex
     * @return
     */
    public static String hexStr2Str(String hex) {
        // Expects unseparated uppercase hex pairs, e.g. "4142" to "AB"; an odd trailing digit is
        // ignored, and bytes are decoded with the default charset.
        String digital = "0123456789ABCDEF";
        char[] hex2char = hex.toCharArray();
        byte[] bytes = new byte[hex.length() / 2];
        int temp;
        for (int i = 0; i < bytes.length; i++) {
            temp = digital.indexOf(hex2char[2 * i]) * 16;
            temp += digital.indexOf(hex2char[2 * i + 1]);
            bytes[i] = (byte) (temp & 0xff);
        }
        return new String(bytes);
    }

    /**
     * bytes转16进制return
     */
    public static String byte2HexStr(byte[] b) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF turns (byte) -1 into "ff" rather than "ffffffff"; single digits
            // get a leading zero, e.g. 0x0A, 0xFF to "0A FF".
            stmp = Integer.toHexString(b[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
            sb.append(" ");
        }
        return sb.toString().toUpperCase().trim();
    }

    /**
     * 字符串转换为字节码
     *
     * @param b
     * @return
     */
    private static byte hexStr2Byte(String b) {
        byte bb;
        if (2 == b.length()) {
            // Each digit is decoded separately and combined as an int before the cast, so "FF"
            // gives 255, stored as (byte) -1; other lengths yield 0.
            bb = (byte) (Byte.decode("0x" + b.substring(0, 1)) * 16 + Byte.decode("0x" + b.substring(1, 2)));
        } else if (1 == b.length()) {
            bb = (byte) Byte.decode("0x" + b.substring(0, 1));
        } else {
            bb = 0;
        }
        return bb;
    }

    /**
     * hex16进制转换为bytes
     */
    public static byte[] hexStr2Bytes(String src) {
        // Reads consecutive two-character pairs with no separators; Byte.decode accepts either
        // letter case, so "0a1B" gives 0x0A, 0x1B.
        byte[] bh = new byte[src.length() / 2];
        for (int i = 0; i < bh.length; i++) {
            bh[i] = hexStr2Byte(src.substring(i * 2, i * 2 + 2));
        }
        return bh;
    }

    // 字符串转\\uXXXX形式
    public static String strToUnicode(String str) throws Exception {

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {

            char c = str.charAt(i);

            String unicode = Integer.toHexString(c);

            // 补足4位十六进制
            while (unicode.length() < 4) {

                unicode = "0" + unicode;

            }

            result.append("\\u" + unicode);

        }

        return result.toString();

    }

    // 每6个字符(\\uXXXX)解析为一个字符
    public static String unicodeToString(String str) {
        // Only whole 6-character chunks are read; leftover characters are dropped.
        int unicodeLength = str.length() / 6;

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < unicodeLength; i++) {

            String unicodeStr = str.substring(i * 6, (i + 1) * 6);

            String unicodeStr2 = unicodeStr.substring(2, 4) + "00";
            String unicodeStr3 = unicodeStr.substring(4);

            int codePoint = Integer.valueOf(unicodeStr2, 16) + Integer.valueOf(unicodeStr3, 16);

            char[] chars = Character.toChars(codePoint);

            result.append(new String(chars));

        }

        return result.toString();
    }

    /**
     * Little-endian: 0x12345678 becomes 78 56 34 12.
     */
    public static byte[] int2byte(int res) {
        byte[] targets = new byte[4];

        targets[0] = (byte) (res & 0xff);// 最低位
        targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
        targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
        targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。
        return targets;
    }
}
