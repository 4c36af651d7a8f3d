/*
 * Apache HttpClient socket factory whose TLS sockets come from its own SSLContext, set up with one
 * PinnedTrustManager, instead of the parent's trust setup. The constructor passes the trust store
 * to the parent and then initializes the context. Both createSocket overrides go through that
 * context, so every handshake runs the pinned check. pinnedPublicKey is the hex text that the
 * trust manager compares the server's key against.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class PinnedSocketFactory extends SSLSocketFactory{
    /**
     * Created after super returns and before the constructor body runs, so init below finds it
     * ready. A missing TLS provider shows up as the NoSuchAlgorithmException the constructor
     * declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    static String pinnedPublicKey = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100bd0f8b751a92d2bed933032c8650170f50df0a1c1a62faa2f72e8f0fdc195e8c8368b4630f1b57ca5eb3ae6e99790538a7e37100a8a8bc89d179c8c1124abb46355867f1d93e789670e83103f8ff89b04f71293e5aa2c5951782391b8bba3afba30e836f03a673109e59a33e5b00b4a70e082c01b60472b1b32a63b74100c0ec3ed51a8c0e0eb2fdf1fcb81aabf36fcb9a62c7cbb860c9c79d55eb9f66fc5467e8e22c4a14b5681139b7a6525c3024e1ababc70eda1d7a83c01d9c2d842e5bf62c5439577493d2384d36a8f88f524f6dda9c94089f207470fea3f5c392a1df51c5ff0e6b251d5ec7138f9fc9367ed1b7467253343e68982941da5a340a1ea7e10203010001";

    public PinnedSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);

        TrustManager tm = new PinnedTrustManager(this);

        // Null key managers and a null random source let the installed providers supply their
        // defaults; only the trust manager is replaced.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an already connected socket in TLS through the pinned context.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException{
        // Unconnected sockets also come from the pinned context, so the pin check applies however
        // the connection is opened.
        return sslContext.getSocketFactory().createSocket();
    }
}
