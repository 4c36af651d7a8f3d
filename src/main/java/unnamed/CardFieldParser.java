/*
 * Turns a hex string of historical bytes into readable lines. The first byte picks the layout, and
 * each compact-TLV object becomes a line of its name and its value in hex. When nothing is
 * recognised, the whole string comes back as one line, so any non-empty input gives at least one
 * line and empty input gives none.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Describes the historical bytes a card sends when it is selected (ISO/IEC 7816-4): the category
 * indicator, then the compact-TLV objects that follow it.
 */
public class CardFieldParser {

    /**
     * Indexed by the tag nibble; entries left empty are printed as "Tag n".
     */
    private static final String[] COMPACT_TAGS = {"", "Country code", "Issuer identification",
            "Card service data", "Initial access data", "Card issuer's data", "Pre-issuing data",
            "Card capabilities", "Status indicator", "", "", "", "", "", "", "Application identifier"};

    public static Collection<String> parse(String historicalBytes) {
        List<String> fields = new ArrayList<String>();
        byte[] bytes = ByteConverter.toBytes(historicalBytes);
        if (bytes.length == 0) {
            return fields;
        }
        int category = bytes[0] & 0xFF;
        if (category == 0x80 || category == 0x00) {
            // With category 00 the last three bytes are the status indicator, not TLV objects.
            int end = category == 0x00 ? Math.max(1, bytes.length - 3) : bytes.length;
            int i = 1;
            while (i < end) {
                // High nibble is the tag, low nibble the length; e.g. 31 80 is card service data
                // with value 80.
                int tag = (bytes[i] & 0xF0) >> 4;
                int length = bytes[i] & 0x0F;
                i++;
                // An object running past the end stops the loop; the objects before it are kept.
                if (i + length > end) {
                    break;
                }
                byte[] value = new byte[length];
                System.arraycopy(bytes, i, value, 0, length);
                i += length;
                String name = COMPACT_TAGS[tag].length() > 0 ? COMPACT_TAGS[tag] : "Tag " + tag;
                fields.add(name + ": " + ByteConverter.convert(value));
            }
            if (category == 0x00 && bytes.length > 3) {
                byte[] status = new byte[3];
                System.arraycopy(bytes, bytes.length - 3, status, 0, 3);
                fields.add("Status indicator: " + ByteConverter.convert(status));
            }
        } else if (category == 0x10 && bytes.length > 1) {
            fields.add("DIR data reference: " + ByteConverter.convert(new byte[]{bytes[1]}));
        }
        if (fields.isEmpty()) {
            fields.add("Historical bytes: " + ByteConverter.convert(bytes));
        }
        return fields;
    }
}
