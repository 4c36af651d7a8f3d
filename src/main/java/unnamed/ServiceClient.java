/*
 * Sends HTTP requests to the backend at AppConstants.BASE_URL and turns each outcome into a String
 * for the caller: a response body, the DOWNLOADED marker, a fixed message, or "". Every request
 * sends the stored session token from AppPreferences as its Cookie header, and
 * postParamsAndSaveCookies is the only method that replaces that token, using the cookies a
 * response sets. postParams and both downloads go through executeRequest, which builds its client
 * with createClient; postParamsAndSaveCookies calls createClient directly, and the two raw posts
 * use HttpURLConnection instead. SSL failures whose cause is a CertificateException show a dialog
 * on the activity through handleSslError.
 */
package unnamed;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tt.ohm.R;
import com.tt.ohm.services.ParcelableNameValuePair;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.security.cert.CertificateException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class ServiceClient {
    private final String TAG = "ServiceClient";
    private final String BASE_URL = AppConstants.BASE_URL;
    /**
     * SOCKET_TIMEOUT_EXCEPTION, REQUEST_TIMEOUT, MULTIPLE_SESSION_ERROR_MESSAGE and DOWNLOADED are
     * returned in place of a body, so a caller tells outcomes apart by comparing the returned
     * String against these constants.
     */
    private final String SOCKET_TIMEOUT_EXCEPTION = "SOCKET_TIMEOUT_EXCEPTION";
    private final String REQUEST_TIMEOUT = "Oturumunuz zaman aşımına uğramıştır. Sisteme tekrar giriş yapınız.";
    private final String MULTIPLE_SESSION_ERROR_MESSAGE = "Birden fazla oturum açıldığı için buradaki oturumunuz kapatılmıştır. Bu işlemi siz yapmadıysanız, önlem olarak tekrar sisteme giriş yapıp parolanızı değiştirebilir veya giriş bilgilerimi unuttum butonu üzerinden yeni bilgilerinizi alabilirsiniz. Sorun yaşamaya devam ederseniz lütfen 000 0 000’ü arayınız. Mobil cihazınızdan yada birden fazla tarayıcı üzerinden oturum açtıysanız, en son açmış olduğunuz oturum üzerinden işlemlerinize devam edebilirsiniz.";
    private final String DOWNLOADED = "downloaded";
    /**
     * Read only in executeRequest, where it is multiplied by 1000 for the "http.socket.TIMEOUT"
     * parameter; the connect and read timeouts there come from the literal 8000.
     */
    private final static int TIMEOUT_DURATION = 8000;

    private Activity activity;
    private Handler handler;
    /**
     * Holds the Cookie header value: getToken is sent with every request, and setToken is called
     * only from postParamsAndSaveCookies.
     */
    private AppPreferences sessionCookies;
    private boolean wroteData = false;

    /**
     * The activity supplies the resources and host for the SSL pinning dialog, and the handler is
     * passed on to that dialog; the preferences instance is fetched once here.
     */
    public ServiceClient(Activity context, Handler handler_) {
        activity = context;
        handler = handler_;
        sessionCookies = AppPreferences.getInstance(context);
    }

    /**
     * Posts params as a UTF-8 form body and maps the status: 200 returns the body, 500 or -1016
     * returns REQUEST_TIMEOUT, and 3840 returns MULTIPLE_SESSION_ERROR_MESSAGE. Any other status,
     * a null response from executeRequest or a caught exception returns "". For example, a 404
     * yields "", while a 500 carrying an error page still yields REQUEST_TIMEOUT.
     */
    String postParams(String servicePath, List<NameValuePair> params) {
        final String K = "android";
        try {
            // The caller's list is modified, so reusing one list across calls sends the "android"
            // pair again each time. An unmodifiable list throws here, and the outer catch turns
            // that into "".
            params.add(new ParcelableNameValuePair(K, AppConstants.ANDROID_PARAM));
            final HttpPost httpPost = new HttpPost(BASE_URL + servicePath);
            final String H_COOKIE = "Cookie";
            final String H_CONTENT_TYPE = "Content-Type";
            final String H_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded;charset=UTF-8";
            // The token is sent as the whole Cookie header value, in the name=value form that
            // postParamsAndSaveCookies stores.
            httpPost.setHeader(H_COOKIE, sessionCookies.getToken());
            httpPost.setHeader(H_CONTENT_TYPE, H_CONTENT_TYPE_VALUE);
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            httpPost.setEntity(entity);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            final String SCHEME_NAME = "https";
            final int SCHEME_PORT = 80;
            schemeRegistry.register(new Scheme(SCHEME_NAME, PlainSocketFactory.getSocketFactory(), SCHEME_PORT));
            HttpResponse httpResponse = executeRequest(httpPost);
            final int HTTP_SUCCESS_CODE = 200;
            final int HTTP_ERROR_CODE = 500;
            final int HTTP_TIMEOUT_CODE = -1016;
            final int HTTP_MULTIPLE_SESSION_CODE = 3840;
            if (httpResponse != null) {
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                if (statusCode == HTTP_SUCCESS_CODE) {
                    // If the response has no entity, the resulting NullPointerException is caught
                    // by the outer catch and the result is "".
                    return readStream(httpResponse.getEntity().getContent());
                } else if (statusCode == HTTP_ERROR_CODE || statusCode == HTTP_TIMEOUT_CODE) {
                    try {
                        // The error body is read only to consume it. Its text is dropped, and a
                        // failure while reading it is only logged.
                        readStream(httpResponse.getEntity().getContent());
                    } catch (Exception e) {
                        Log.e(TAG, "Error inside request post", e);
                    }
                    return REQUEST_TIMEOUT;
                } else if (statusCode == HTTP_MULTIPLE_SESSION_CODE) {
                    return MULTIPLE_SESSION_ERROR_MESSAGE;
                }
            }

        } catch (SocketTimeoutException e) {
            return SOCKET_TIMEOUT_EXCEPTION;
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Works like postParams, but the client comes from createClient directly so its cookie store
     * can be read after execute. As a result, the redirect, timeout, user agent and protocol
     * settings of executeRequest are not applied. It returns the 200 body, REQUEST_TIMEOUT for 500
     * or -1016, MULTIPLE_SESSION_ERROR_MESSAGE for 3840, "" for other statuses or an SSLException,
     * and the exception message for any other failure.
     */
    String postParamsAndSaveCookies(String servicePath, List<NameValuePair> params) {
        String response = "";
        List<Cookie> cookies = null;
        final String K = "android";
        final String H_COOKIE = "Cookie";
        final String H_CONTENT_TYPE = "Content-Type";
        final String H_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded;charset=UTF-8";
        final String SCHEME_NAME = "https";
        final int SCHEME_PORT = 80;
        final int HTTP_SUCCESS_CODE = 200;
        final int HTTP_ERROR_CODE = 500;
        final int HTTP_TIMEOUT_CODE = -1016;
        final int HTTP_MULTIPLE_SESSION_CODE = 3840;
        try {
            // Same side effect as in postParams: the caller's list gains another "android" pair on
            // every call.
            params.add(new ParcelableNameValuePair(K, AppConstants.ANDROID_PARAM));
            HttpPost httpPost = new HttpPost(BASE_URL + servicePath);
            httpPost.setHeader(H_COOKIE, sessionCookies.getToken());
            httpPost.setHeader(H_CONTENT_TYPE, H_CONTENT_TYPE_VALUE);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            httpPost.setEntity(entity);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme(SCHEME_NAME, PlainSocketFactory.getSocketFactory(), SCHEME_PORT));
            HttpClient client = createClient(httpPost.getURI());
            HttpResponse httpResponse = client.execute(httpPost);
            // The cast holds because createClient returns a DefaultHttpClient. The cookies read
            // here are used only when the status is 200 and the body is non-empty; otherwise the
            // token stays unchanged.
            cookies = ((DefaultHttpClient) client).getCookieStore().getCookies();
            if (httpResponse != null) {
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                if (statusCode == HTTP_SUCCESS_CODE) {
                    response = readStream(httpResponse.getEntity().getContent());
                    if (!TextUtils.isEmpty(response)) {
                        if (response.length() > 0) {
                            if (cookies != null) {
                                StringBuilder temptoken = new StringBuilder("");
                                // Every cookie is processed, so if several match the session name,
                                // the last one wins. With cookies a=1 then b=2, both matching, the
                                // stored token ends up as "b=2".
                                for (Cookie cookie : cookies) {
                                    temptoken = new StringBuilder(cookie.getName() + "=" + cookie.getValue());
                                    // Each cookie is copied into the WebView CookieManager under
                                    // its own domain, whether or not it matches the session name.
                                    CookieManager.getInstance().setCookie(cookie.getDomain(), temptoken.toString());
                                    // The check runs on the current cookie's "name=value", which
                                    // is also what setCookie receives. On a match, that becomes
                                    // the stored session token.
                                    if (temptoken.toString().contains(AppConstants.SESSION_COOKIE_NAME)) {
                                        temptoken = new StringBuilder(cookie.getName() + "=" + cookie.getValue());
                                        sessionCookies.setToken(temptoken.toString());
                                    }
                                }
                            }
                            try {
                                // Flushes CookieManager changes to storage. Any exception,
                                // including the one getInstance throws when no instance was
                                // created, is ignored so the response is still returned.
                                CookieSyncManager.getInstance().sync();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } else if (statusCode == HTTP_ERROR_CODE || statusCode == HTTP_TIMEOUT_CODE) {
                    response = REQUEST_TIMEOUT;
                } else if (statusCode == HTTP_MULTIPLE_SESSION_CODE) {
                    response = MULTIPLE_SESSION_ERROR_MESSAGE;
                }
            }
        } catch (SSLException e) {
            // The response stays "" here; handleSslError shows its dialog only when the cause is a
            // CertificateException.
            handleSslError(e);
        } catch (Exception e) {
            // getMessage can return null, so callers may receive null from this method.
            response = e.getMessage();
        }
        return response;
    }

    /**
     * The 200 body is written to external storage under AppConstants.PDF_FILE_NAME, replacing
     * any existing file. The result is DOWNLOADED only if at least one chunk was written, so an
     * empty body returns "". Error statuses map to the same messages as postParams.
     */
    String downloadFile(String servicePath) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        String response = "";
        try {
            HttpGet httpGet = new HttpGet(BASE_URL + servicePath);
            final String H_CONTENT_TYPE = "Content-Type";
            final String H_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded;charset=UTF-8";
            httpGet.addHeader(H_CONTENT_TYPE, H_CONTENT_TYPE_VALUE);
            // setHeader replaces the header added on the line above, so only one Content-Type
            // header is sent.
            httpGet.setHeader(H_CONTENT_TYPE, H_CONTENT_TYPE_VALUE);
            final String H_COOKIE = "Cookie";
            httpGet.setHeader(H_COOKIE, sessionCookies.getToken());
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            String SCHEME_NAME = "https";
            int SCHEME_PORT = 80;
            schemeRegistry.register(new Scheme(SCHEME_NAME, PlainSocketFactory.getSocketFactory(), SCHEME_PORT));
            HttpResponse httpResponse = executeRequest(httpGet);
            int statusCode;
            int HTTP_TIMEOUT_CODE;
            // executeRequest returns null after any failure it caught, so the result is "".
            if (httpResponse == null) {
                return response;
            } else {
                statusCode = httpResponse.getStatusLine().getStatusCode();
                HTTP_TIMEOUT_CODE = 500;
            }
            int HTTP_ERROR_CODE = -1016;
            if (statusCode == 200) {
                inputStream = httpResponse.getEntity().getContent();
                // The file is opened only for a 200, so error statuses leave any existing file
                // untouched.
                fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() +
                        "/" + AppConstants.PDF_FILE_NAME);
                byte[] buffer = new byte[1024];
                int bufferLength;
                // Copies 1024 bytes at a time until read reports the end of the stream.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                    response = DOWNLOADED;
                }
                fileOutputStream.close();
            } else if (statusCode == HTTP_TIMEOUT_CODE || statusCode == HTTP_ERROR_CODE) {
                response = REQUEST_TIMEOUT;
            } else if (statusCode == 3840) {
                response = MULTIPLE_SESSION_ERROR_MESSAGE;
            } else {
                return response;
            }

            return response;
        } catch (SocketTimeoutException e) {
            // A read timeout while copying the body lands here. Any bytes already written stay in
            // the file.
            return SOCKET_TIMEOUT_EXCEPTION;
        } catch (Exception e) {
            // Any other failure returns the current response. If a write fails partway through,
            // that value is already DOWNLOADED because a chunk was written before the failure.
            return response;
        } finally {
            // Runs on every exit, including the early returns, so a stream opened before a failure
            // is released.
            StreamUtils.closeQuietly(fileOutputStream);
            StreamUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Downloads BASE_URL + URI into the file at path. It returns DOWNLOADED on success, or a
     * message from the same status mapping as downloadFile. Non-200 statuses return before the
     * file is opened, so no file is created or truncated for them.
     */
    String downloadToPath(String URI, String path) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        String eMsg = "";
        try {
            HttpGet httpGet = new HttpGet(BASE_URL + URI);
            final String H_CONTENT_TYPE = "Content-Type";
            final String H_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded;charset=UTF-8";
            final String H_COOKIE = "Cookie";
            httpGet.addHeader(H_CONTENT_TYPE, H_CONTENT_TYPE_VALUE);
            httpGet.setHeader(H_CONTENT_TYPE, H_CONTENT_TYPE_VALUE);
            httpGet.setHeader(H_COOKIE, sessionCookies.getToken());
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            String SCHEME_NAME = "https";
            int SCHEME_PORT = 80;
            schemeRegistry.register(new Scheme(SCHEME_NAME, PlainSocketFactory.getSocketFactory(), SCHEME_PORT));
            HttpResponse httpResponse = executeRequest(httpGet);
            int statusCode;

            if (httpResponse != null) {
                statusCode = httpResponse.getStatusLine().getStatusCode();
            } else {
                return eMsg;
            }

            int HTTP_ERROR_CODE = 500;
            int HTTP_TIMEOUT_CODE = -1016;
            if (statusCode == 200) {
                inputStream = httpResponse.getEntity().getContent();
            } else if (statusCode == HTTP_ERROR_CODE || statusCode == HTTP_TIMEOUT_CODE) {
                eMsg = REQUEST_TIMEOUT;
                return eMsg;
            } else if (statusCode == 3840) {
                eMsg = MULTIPLE_SESSION_ERROR_MESSAGE;
                return eMsg;
            } else {
                return eMsg;
            }

            // FileOutputStream truncates an existing file at path before the first chunk is
            // written.
            fileOutputStream = new FileOutputStream(path);
            byte[] buffer = new byte[1024];
            int bufferLength;
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, bufferLength);
                wroteData = true;
            }
            fileOutputStream.close();
            if (wroteData) {
                eMsg = DOWNLOADED;
            }
        } catch (IllegalStateException | IOException e) {
            // a failed download yields an empty result
        } finally {
            // Only IllegalStateException and IOException are caught above. Other runtime
            // exceptions propagate to the caller after these streams are closed.
            StreamUtils.closeQuietly(fileOutputStream);
            StreamUtils.closeQuietly(inputStream);
        }
        return eMsg;
    }

    /**
     * Sends postData twice, in the URL and as the body, both as "&" followed by postData without
     * its first character. For postData "?a=1" that string is "&a=1": the URL becomes BASE_URL +
     * servicePath + "&a=1", and the same text is written as the body. The cast and substring run
     * outside the try, so a non-String, null or empty postData throws to the caller.
     */
    String postRaw(String servicePath, final Object postData) {
        String optionalParemeter = "&" + ((String) postData).substring(1);
        DataOutputStream wr = null;
        InputStream stream = null;
        BufferedReader buffer = null;
        StringBuffer sb = new StringBuffer();
        try {
            URL url = new URL(BASE_URL + servicePath
                    + optionalParemeter);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            final String H_CONTENT_TYPE = "Content-Type";
            final String H_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded;charset=UTF-8";
            final String H_COOKIE = "Cookie";
            con.setRequestProperty(H_CONTENT_TYPE, H_CONTENT_TYPE_VALUE);
            con.addRequestProperty(H_COOKIE, sessionCookies.getToken());
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);
            // writeBytes writes only the low byte of each char, so only single-byte characters in
            // the parameters are sent intact.
            wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(optionalParemeter);
            wr.flush();
            stream = con.getInputStream();
            buffer = new BufferedReader(new InputStreamReader(stream));
            String s = "";
            // readLine strips line terminators, so lines are rejoined with '\r': a body "a\nb"
            // becomes "a\rb\r". After a failure, whatever was read so far is returned.
            while ((s = buffer.readLine()) != null) {
                sb.append(s);
                sb.append('\r');
            }
        } catch (SSLException e) {
            handleSslError(e);
        } catch (Exception ignored) {
        } finally {
            // Closing buffer also closes the reader and stream it wraps.
            StreamUtils.closeQuietly(wr);
            StreamUtils.closeQuietly(buffer);
        }
        return sb.toString();
    }

    /**
     * Differs from postRaw in two ways: the URL carries only "?uuid=" plus AppConstants.uuid, and
     * the parameters go only in the body. The connection must also be an HttpsURLConnection; if
     * BASE_URL is not https, the cast fails, the exception is ignored, and the result is "".
     */
    String postSecureRaw(String servicePath, final Object postData) {
        String optionalParemeter = ((String) postData).substring(1);
        DataOutputStream wr = null;
        InputStream stream = null;
        BufferedReader buffer = null;
        StringBuffer sb = new StringBuffer();
        try {
            URL url = new URL(BASE_URL + servicePath
                    + "?uuid=" + AppConstants.uuid);
            // This sets the process-wide default verifier, which applies to every
            // HttpsURLConnection created afterwards. It runs before openConnection so that this
            // connection picks it up.
            HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            final String CON_M = "POST";
            final String H_CONTENT_TYPE = "Content-Type";
            final String H_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded;charset=UTF-8";
            final String H_COOKIE = "Cookie";
            HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
            con.setRequestMethod(CON_M);
            con.setRequestProperty(H_CONTENT_TYPE, H_CONTENT_TYPE_VALUE);
            con.addRequestProperty(H_COOKIE, sessionCookies.getToken());
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);
            wr = new DataOutputStream(con.getOutputStream());
            // The leading "&" is added back, so postData "?a=1" is sent as "&a=1".
            wr.writeBytes("&" + optionalParemeter);
            wr.flush();
            // Closing the output stream completes the request body before getInputStream reads the
            // response.
            wr.close();
            stream = con.getInputStream();
            buffer = new BufferedReader(new InputStreamReader(stream));
            String s = "";
            while ((s = buffer.readLine()) != null) {
                sb.append(s);
                sb.append('\r');
            }
            buffer.close();
        } catch (SSLException e) {
            handleSslError(e);
        } catch (Exception ignored) {
        } finally {
            StreamUtils.closeQuietly(wr);
            StreamUtils.closeQuietly(buffer);
        }
        return sb.toString();
    }

    /**
     * Builds a client for the request's URI and sets redirects, timeouts, user agent, charset and
     * HTTP/1.1 before executing once. Every exception from execute is logged or passed to
     * handleSslError, and null is returned, so callers treat null as a failed request. An
     * exception thrown by createClient is not caught here.
     */
    private HttpResponse executeRequest(HttpUriRequest httpRequest) {
        HttpResponse httpResponse = null;
        HttpClient httpClient = createClient(httpRequest.getURI());
        HttpClientParams.setRedirecting(httpClient.getParams(), true);
        // Both values are in milliseconds: 8000 ms.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 8000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 8000);
        HttpProtocolParams.setUserAgent(httpClient.getParams(), "android");
        HttpProtocolParams.setContentCharset(httpClient.getParams(), "UTF-8");
        HttpProtocolParams.setVersion(httpClient.getParams(), HttpVersion.HTTP_1_1);
        httpClient.getParams().setParameter("http.socket.TIMEOUT", new Integer(TIMEOUT_DURATION * 1000));
        try {
            httpResponse = httpClient.execute(httpRequest);
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (SSLPeerUnverifiedException | SSLHandshakeException e) {
            handleSslError(e);
        } catch (Exception ex) {
            Log.e(TAG, "http request error", ex);
        }
        return httpResponse;
    }

    /**
     * Only an exception whose direct cause is a CertificateException triggers the dialog; other
     * SSL failures and a null argument are silently ignored. The dialog uses the activity's
     * resources, so it depends on the activity given to the constructor.
     */
    private void handleSslError(Exception exception) {
        if (exception != null) {
            Throwable throwable = exception.getCause();
            if (throwable != null && throwable instanceof CertificateException) {
                AlertDialogHelper.show(activity.getResources().getString(R.string.SSL_PINNING_error_message), activity, AlertDialogHelper.CODE_VALUE_0, handler);
            }
        }
    }

    /**
     * Reads the whole stream in 2048-char chunks using the platform default charset, since
     * InputStreamReader is given none. On an IOException, the text read so far is returned. The
     * stream is not closed here.
     */
    private String readStream(InputStream in) {
        char[] buffer = new char[2048];
        StringBuilder out = new StringBuilder();
        try {
            Reader reader = new InputStreamReader(in);
            int charsRead;
            while ((charsRead = reader.read(buffer, 0, buffer.length)) >= 0) {
                out.append(buffer, 0, charsRead);
            }
        } catch (IOException e) {
            Log.d(TAG, "Error converting inputStream to string", e);
        }
        return out.toString();
    }

    /**
     * Gets the client from createClientForUrl, then forces STRICT_HOSTNAME_VERIFIER on its "https"
     * socket factory. The cast assumes that factory is an Apache SSLSocketFactory; if it is not, a
     * ClassCastException propagates to the caller.
     */
    private DefaultHttpClient createClient(URI requestedURI) {
        DefaultHttpClient client = createClientForUrl(requestedURI.toString());
        ((SSLSocketFactory) client.getConnectionManager().getSchemeRegistry().getScheme("https").getSocketFactory()).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return client;

    }

    /**
     * Two service paths, matched anywhere in the full URL string, get a DefaultHttpClient with
     * default settings. Every other URL gets the client from HttpClientFactory.createClient.
     */
    private DefaultHttpClient createClientForUrl(String url) {
        if (url.contains("/rest/getSplashScreenImagesByDeviceId")) {
            return new DefaultHttpClient();
        }
        if (url.contains("/rest/getScreenInfos")) {
            return new DefaultHttpClient();
        } else {
            return HttpClientFactory.createClient();
        }
    }
}
