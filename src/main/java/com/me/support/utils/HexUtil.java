package com.me.support.utils;

/**
 * Hex text to bytes and back for the BLE command strings ("A9" head, command, address, data,
 * check byte), written without separators in upper case.
 */
public class HexUtil {

    /**
     * "A9140000" -> {0xA9, 0x14, 0x00, 0x00}; two hex characters a byte.
     */
    public static byte[] strToBytes(String hex) {
        // An odd length drops the last character; a pair that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * The check byte: the low byte of the sum of all bytes.
     */
    public static byte getCheckByte(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            // The mask reads each byte as 0 to 255, so 0xA9 adds 169, not -87.
            sum += b & 0xFF;
        }
        // The cast keeps the low eight bits: 0xFF + 0x02 = 0x101 gives 0x01.
        return (byte) sum;
    }

    public static String byteToStr(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    public static String bytesToStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(byteToStr(b));
        }
        return sb.toString();
    }

    /**
     * "0A" -> "00001010": four binary digits a hex digit.
     */
    public static String hexString2binaryString(String hex) {
        StringBuilder sb = new StringBuilder();
        for (char c : hex.toCharArray()) {
            String bin = Integer.toBinaryString(Character.digit(c, 16));
            // Pads each digit to four places: '1' gives "1", written "0001". A non-hex character
            // throws, since digit returns -1.
            sb.append("0000".substring(bin.length())).append(bin);
        }
        return sb.toString();
    }

    /**
     * Left-pads hex with '0' to length characters, e.g. hexStrFormat(4, "1f") -> "001F".
     */
    public static String hexStrFormat(int length, String hex) {
        StringBuilder sb = new StringBuilder(hex.toUpperCase());
        while (sb.length() < length) {
            // A longer hex is returned whole, never cut.
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * "101" -> {true, false, true}.
     */
    public static boolean[] binaryStr2booleanArr(String binary) {
        boolean[] result = new boolean[binary.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = binary.charAt(i) == '1';
        }
        return result;
    }
}
