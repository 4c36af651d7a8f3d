/*
 * Checks a server certificate chain in two stages. First, every trust manager from the platform's
 * default trust store must accept the chain. Then the leaf certificate's public key, as hex, must
 * equal PinnedSocketFactory.pinnedPublicKey. Between the two stages it reports to Crashlytics when
 * the leaf expires within 180 days, without failing the connection.
 */
package unnamed;

import com.crashlytics.android.Crashlytics;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PinnedTrustManager implements X509TrustManager {

    final PinnedSocketFactory outer;

    PinnedTrustManager(PinnedSocketFactory outer) {
        this.outer = outer;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        // A null or empty chain fails with IllegalArgumentException before any trust check runs.
        if(chain == null){
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if(!(chain.length > 0)){
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        try {

            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            // Initializing with a null KeyStore loads the system's default trust anchors.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            for (TrustManager trustManager : trustManagers) {
                X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
                // Any rejection, or a trust manager that is not X509, becomes a
                // CertificateException and ends the handshake before the pin check.
                x509TrustManager.checkServerTrusted(chain, authType);
            }

        } catch(Exception e){
            throw new CertificateException(e);
        }

        long currentMilis = System.currentTimeMillis();
        long toExpire = chain[0].getNotAfter().getTime() - currentMilis;
        // 180 days is 15,552,000,000 ms, which is past the int range, so the L suffix keeps the
        // product in long arithmetic.
        if (toExpire < 180L * 24 * 60 * 60 * 1000) {
            Crashlytics.logException(new Exception("SSL Certificate will expire! Check your pinned certificates on mobile applications."));
        }

        RSAPublicKey pubkey = (RSAPublicKey) chain[0].getPublicKey();
        // Signum 1 reads the encoded key bytes as a positive number. toString(16) gives lowercase
        // hex without leading zeros, and the comparison below ignores case.
        String encoded = new BigInteger(1 /* positive */, pubkey.getEncoded())
                .toString(16);

        // Only the leaf certificate's key is compared, and the error message carries both the
        // expected and the received key.
        if (!PinnedSocketFactory.pinnedPublicKey.equalsIgnoreCase(encoded)) {
            throw new CertificateException("checkServerTrusted: Expected public key: "
                    + PinnedSocketFactory.pinnedPublicKey + ", got public key:" + encoded);
        }

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
