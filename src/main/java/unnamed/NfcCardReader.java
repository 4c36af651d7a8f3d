package unnamed;

import android.nfc.tech.IsoDep;
import android.support.v4.app.FragmentActivity;

import java.io.IOException;

/**
 * Sends APDUs to the card over IsoDep for the reading activity and keeps a log of the exchange.
 */
public class NfcCardReader {

    final FragmentActivity activity;
    private final StringBuilder log = new StringBuilder();
    private IsoDep isoDep;

    public NfcCardReader(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setIsoDep(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    public StringBuilder getLog() {
        return log;
    }

    public byte[] transceive(byte[] command) throws IOException {
        log.append("=> ").append(ByteConverter.convert(command)).append('\n');
        byte[] response = isoDep.transceive(command);
        log.append("<= ").append(ByteConverter.convert(response)).append('\n');
        return response;
    }
}
