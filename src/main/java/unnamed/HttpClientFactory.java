/*
 * Assembles a single DefaultHttpClient: https on port 443 goes through PinnedSocketFactory built
 * over an empty trust store, and http on port 80 uses plain sockets.
 */
package unnamed;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import java.security.KeyStore;

/**
 * Builds the service client: https through PinnedSocketFactory on 443, plain http on 80, with a
 * thread-safe connection manager.
 */
public class HttpClientFactory {

    public static DefaultHttpClient createClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and null password yields an empty key store of the
            // default type.
            trustStore.load(null, null);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", new PinnedSocketFactory(trustStore), 443));
            HttpParams params = new BasicHttpParams();
            // The same params object goes to both the connection manager and the client.
            return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        } catch (Exception e) {
            // Any failure while building the registry falls back to a client with the library's
            // default schemes, without PinnedSocketFactory.
            return new DefaultHttpClient();
        }
    }
}
