package unnamed;

/**
 * Hex text for the bytes an NFC card exchanges, and back.
 */
public class ByteConverter {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * "9000" style upper-case hex without separators; null gives "".
     */
    public static String convert(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return text.toString();
    }

    /**
     * Reads hex text (spaces allowed); an odd trailing digit is dropped.
     */
    public static byte[] toBytes(String hex) {
        String digits = hex == null ? "" : hex.replace(" ", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
