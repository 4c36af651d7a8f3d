/*
 * Works through the card one application at a time. parse gathers candidate application
 * identifiers, selects each one and hands the reply to readApplication. readApplication sends GET
 * PROCESSING OPTIONS, then reads the listed records, passing every response to takeCardData. Every
 * command goes through command, which talks to the reader and strips the status word, and find and
 * findAll search the BER-TLV replies. One CardInfo is filled across all attempts, so a later parse
 * call starts from the fields an earlier one found.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads the card number and expiry of an EMV payment card: selects the payment directory (PPSE for
 * contactless, PSE otherwise) or a known application, asks for the processing options and reads
 * the records the card lists, looking for the PAN (5A), the expiry (5F24), track 2 data (57 or
 * 9F6B) and the holder name (5F20).
 */
public class CardDataParser {

    /**
     * The directory names as ASCII bytes, sent as the SELECT data.
     */
    private static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes();
    private static final byte[] PSE = "1PAY.SYS.DDF01".getBytes();
    /** Visa, Mastercard, Maestro, Amex, Troy: tried when the directory lists no application. */
    private static final String[] KNOWN_AIDS = {"A0000000031010", "A0000000041010", "A0000000043060",
            "A00000002501", "A0000006723010"};

    private final NfcCardReader reader;
    private final boolean contactless;
    /**
     * Shared by every application tried; each field keeps the value from the first response that
     * carried it.
     */
    private final CardInfo card = new CardInfo();

    public CardDataParser(NfcCardReader reader, boolean contactless) {
        this.reader = reader;
        this.contactless = contactless;
    }

    /**
     * The card, or null when no application gave both the number and the expiry.
     */
    public CardInfo parse() throws IOException {
        // Applications listed by the directory (tag 4F) come first, then the fixed list, so an
        // application may be selected twice; the loop stops at the first one that yields both the
        // number and the expiry.
        List<byte[]> aids = new ArrayList<byte[]>();
        byte[] directory = select(contactless ? PPSE : PSE);
        if (directory != null) {
            aids.addAll(findAll(directory, 0x4F));
        }
        for (String aid : KNOWN_AIDS) {
            aids.add(ByteConverter.toBytes(aid));
        }
        for (byte[] aid : aids) {
            byte[] fci = select(aid);
            if (fci != null && readApplication(fci)) {
                return card;
            }
        }
        return null;
    }

    private boolean readApplication(byte[] fci) throws IOException {
        // The PDOL (9F38) lists the terminal data the card wants in GET PROCESSING OPTIONS;
        // without one the command data is the empty template 83 00.
        byte[] pdol = find(fci, 0x9F38);
        byte[] pdolData = pdol == null ? new byte[0] : buildPdolData(pdol);
        // Template 83 with a one-byte length, e.g. 6 bytes of PDOL data are sent as 83 06 followed
        // by those bytes.
        byte[] gpoData = new byte[pdolData.length + 2];
        gpoData[0] = (byte) 0x83;
        gpoData[1] = (byte) pdolData.length;
        System.arraycopy(pdolData, 0, gpoData, 2, pdolData.length);
        // GET PROCESSING OPTIONS (80 A8 00 00); any failing status ends this application.
        byte[] gpo = command(0x80, 0xA8, 0x00, 0x00, gpoData);
        if (gpo == null) {
            return false;
        }
        // Some cards put the number and expiry straight into this reply, and then no records are
        // read.
        if (takeCardData(gpo)) {
            return true;
        }
        // The file locator comes either as tag 94 or inside format-1 tag 80, where the first two
        // bytes are the interchange profile and the rest is the locator.
        byte[] afl = find(gpo, 0x94);
        if (afl == null) {
            byte[] format1 = find(gpo, 0x80);
            if (format1 != null && format1.length > 2) {
                afl = new byte[format1.length - 2];
                System.arraycopy(format1, 2, afl, 0, afl.length);
            }
        }
        if (afl == null) {
            return false;
        }
        // Each locator entry is four bytes: the SFI in the top five bits of the first, then the
        // first and last record numbers, then a byte this loop skips; e.g. 08 01 03 00 gives SFI
        // 1, records 1 to 3.
        for (int i = 0; i + 3 < afl.length; i += 4) {
            int sfi = (afl[i] & 0xFF) >> 3;
            for (int record = afl[i + 1] & 0xFF; record <= (afl[i + 2] & 0xFF); record++) {
                /**
                 * READ RECORD (00 B2) with P2 = SFI shifted left three bits plus 4, so P1 is taken
                 * as a record number; SFI 1 gives P2 0C.
                 */
                byte[] data = command(0x00, 0xB2, record, (sfi << 3) | 0x04, null);
                if (data != null && takeCardData(data)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills the card from one response; true once both the number and the expiry are known.
     */
    private boolean takeCardData(byte[] data) {
        // Fields already set are never overwritten, so later records cannot replace what an
        // earlier response gave.
        byte[] pan = find(data, 0x5A);
        if (pan != null && card.getCardNumber() == null) {
            // The number is packed digits with F nibbles as padding, e.g. 12 34 5F becomes 12345.
            card.setCardNumber(trimPadding(ByteConverter.convert(pan)));
        }
        byte[] expiry = find(data, 0x5F24);
        if (expiry != null && card.getExpireDate() == null) {
            // 5F24 is YYMMDD; only YYMM is kept, and toDate moves it to the last day of that
            // month.
            card.setExpireDate(toDate(ByteConverter.convert(expiry).substring(0, 4)));
        }
        byte[] track2 = find(data, 0x57);
        if (track2 == null) {
            track2 = find(data, 0x9F6B);
        }
        if (track2 != null) {
            // Track 2 as hex is digits, a D separator, then YYMM; e.g. 4111111111111111D2512...
            // gives that number and expiry 2512. At least four digits must follow the D.
            String text = ByteConverter.convert(track2);
            int separator = text.indexOf('D');
            if (separator > 0 && text.length() >= separator + 5) {
                if (card.getCardNumber() == null) {
                    card.setCardNumber(text.substring(0, separator));
                }
                if (card.getExpireDate() == null) {
                    card.setExpireDate(toDate(text.substring(separator + 1, separator + 5)));
                }
            }
        }
        byte[] name = find(data, 0x5F20);
        if (name != null && card.getHolderLastname() == null) {
            // The name is SURNAME/FIRSTNAME; with no slash the whole name becomes the last name
            // and the first name is empty.
            String[] parts = new String(name).trim().split("/");
            card.setHolderLastname(parts[0].trim());
            card.setHolderFirstname(parts.length > 1 ? parts[1].trim() : "");
        }
        return card.getCardNumber() != null && card.getExpireDate() != null;
    }

    /**
     * The terminal data the card asks for, each item at its asked length: a few known items get
     * real values (qualifiers, currency, country, date, a random number), the rest zeros.
     */
    private byte[] buildPdolData(byte[] pdol) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < pdol.length) {
            // Low five bits all set mean a second tag byte follows; only two-byte tags are read
            // here, e.g. 9F 66 gives 0x9F66.
            int tag = pdol[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F && i < pdol.length) {
                tag = (tag << 8) | (pdol[i++] & 0xFF);
            }
            // A tag with no length byte after it ends the list.
            if (i >= pdol.length) {
                break;
            }
            int length = pdol[i++] & 0xFF;
            // Each item is written at exactly the asked length: a longer known value is cut, and a
            // shorter one is followed by zeros.
            byte[] value = new byte[length];
            byte[] known = null;
            switch (tag) {
                case 0x9F66:
                    known = ByteConverter.toBytes("B620C000");
                    break;
                case 0x5F2A:
                    known = ByteConverter.toBytes("0949");
                    break;
                case 0x9F1A:
                    known = ByteConverter.toBytes("0792");
                    break;
                case 0x9A:
                    // Today's date as yyMMdd digits, packed two to a byte into three bytes.
                    known = ByteConverter.toBytes(new SimpleDateFormat("yyMMdd", Locale.US).format(new Date()));
                    break;
                case 0x9F37:
                    // The unpredictable number is fresh each call, at whatever length the card
                    // asked for.
                    known = new byte[length];
                    new SecureRandom().nextBytes(known);
                    break;
            }
            if (known != null) {
                System.arraycopy(known, 0, value, 0, Math.min(length, known.length));
            }
            out.write(value, 0, length);
        }
        return out.toByteArray();
    }

    private byte[] select(byte[] name) throws IOException {
        // SELECT by name (00 A4 04 00); the reply is the FCI, which readApplication searches for
        // the PDOL.
        return command(0x00, 0xA4, 0x04, 0x00, name);
    }

    /**
     * Sends one APDU; the response without its status word, or null unless the status is 90 00.
     */
    private byte[] command(int cla, int ins, int p1, int p2, byte[] data) throws IOException {
        int dataLength = data == null ? 0 : data.length;
        // Header, Lc, data and a trailing zero Le byte, or just the header and that zero byte when
        // there is no data.
        byte[] apdu = new byte[dataLength + (data == null ? 5 : 6)];
        apdu[0] = (byte) cla;
        apdu[1] = (byte) ins;
        apdu[2] = (byte) p1;
        apdu[3] = (byte) p2;
        if (data != null) {
            apdu[4] = (byte) dataLength;
            System.arraycopy(data, 0, apdu, 5, dataLength);
        }
        byte[] response = reader.transceive(apdu);
        if (response == null || response.length < 2 || response[response.length - 2] != (byte) 0x90
                || response[response.length - 1] != 0x00) {
            return null;
        }
        byte[] body = new byte[response.length - 2];
        System.arraycopy(response, 0, body, 0, body.length);
        return body;
    }

    /**
     * The first match in document order, nested objects included.
     */
    private static byte[] find(byte[] tlv, int wanted) {
        List<byte[]> found = findAll(tlv, wanted);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Every value of the wanted tag in BER-TLV data, looking inside constructed objects.
     */
    private static List<byte[]> findAll(byte[] tlv, int wanted) {
        List<byte[]> found = new ArrayList<byte[]>();
        int i = 0;
        while (i < tlv.length) {
            int first = tlv[i++] & 0xFF;
            // 00 and FF bytes between objects are padding and are skipped.
            if (first == 0x00 || first == 0xFF) {
                continue;
            }
            int tag = first;
            // While each further tag byte has its top bit set the tag continues; e.g. 5F 24 stops
            // after 24 and gives 0x5F24.
            if ((first & 0x1F) == 0x1F) {
                while (i < tlv.length) {
                    int next = tlv[i++] & 0xFF;
                    tag = (tag << 8) | next;
                    if ((next & 0x80) == 0) {
                        break;
                    }
                }
            }
            if (i >= tlv.length) {
                break;
            }
            // Lengths up to 7F are one byte; 81 or 82 mean the next one or two bytes hold the
            // length, e.g. 81 C8 gives 200.
            int length = tlv[i++] & 0xFF;
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                for (int n = 0; n < count && i < tlv.length; n++) {
                    length = (length << 8) | (tlv[i++] & 0xFF);
                }
            }
            // A length running past the buffer stops the scan, keeping the matches already found.
            if (length < 0 || i + length > tlv.length) {
                break;
            }
            byte[] value = new byte[length];
            System.arraycopy(tlv, i, value, 0, length);
            i += length;
            if (tag == wanted) {
                found.add(value);
            } else if ((first & 0x20) != 0) {
                found.addAll(findAll(value, wanted));
            }
        }
        return found;
    }

    private static String trimPadding(String pan) {
        int end = pan.indexOf('F');
        return end < 0 ? pan : pan.substring(0, end);
    }

    /**
     * "YYMM" to the last day of that month.
     */
    private static Date toDate(String yymm) {
        // clear() drops the current time, so the result is midnight; years are 2000 plus YY, e.g.
        // 2502 gives 28 February 2025 and 2402 gives 29 February 2024.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2000 + Integer.parseInt(yymm.substring(0, 2)), Integer.parseInt(yymm.substring(2, 4)) - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }
}
