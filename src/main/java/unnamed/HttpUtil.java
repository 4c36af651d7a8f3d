/*
 * Sends JSON requests to the SDK service with Apache HttpClient and returns the response body as
 * text. postJson serialises an object with JsonParser and POSTs it; getJson issues a GET. Both
 * resolve the path against AppConstants.BASE_URL, set short timeouts, request gzip and unpack it
 * when the server uses it, read the body through readStream and shut the client down afterwards.
 * They differ in the exception a failure becomes: ServiceException for posts, ConfigException for
 * gets.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import lombok.SneakyThrows;

public class HttpUtil {

    /**
     * Any failure is rethrown as ServiceException.
     */
    @SneakyThrows
    public static String postJson(String url, Object requestObj) throws ServiceException {

        // Stays null when the response has no entity, and the caller then receives null.
        String response = null;
        DefaultHttpClient httpClient = null;

        try {
            //Timeout degerlerini ayarla
            // Set the default socket timeout and timeout for initial connection
            HttpParams httpParams = new BasicHttpParams();
            // Connecting may take up to 5000 ms and each wait for data up to 3000 ms; a timeout
            // ends in the catch below.
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 3000);

            httpClient = new DefaultHttpClient(httpParams);

            // A manifest URL without a host is taken relative to the service address.
            HttpPost httpPost = new HttpPost(URI.create(AppConstants.BASE_URL).resolve(url));

            // Serialisation happens inside the try, so a JsonParser failure also becomes a
            // ServiceException.
            String requestString = new JsonParser().toJson(requestObj);

            Log.d("HttpClient", "Request URL: " + url);
            Log.d("HttpClient", "Request Body: " + requestString);

            // The body is encoded as UTF-8 explicitly so non-ASCII text is sent intact.
            StringEntity stringEntity = new StringEntity(requestString, "UTF-8");
            httpPost.setEntity(stringEntity);

            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            httpPost.setHeader("Accept-Encoding", "gzip");

            long t = System.currentTimeMillis();
            // Any HTTP status is accepted; the body of an error response is returned the same way
            // as a success.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.i("HttpClient", "HTTPResponse received in [" + (System.currentTimeMillis() - t) + "ms]");

            HttpEntity responseEntity = httpResponse.getEntity();

            if (responseEntity != null) {

                InputStream stream = responseEntity.getContent();

                Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    stream = new GZIPInputStream(stream);
                }

                // readStream closes the stream itself and decodes with the platform default
                // charset.
                response = readStream(stream);
                stream.close();

                Log.d("HttpClient", "Response: " + response);
            }

        } catch (Exception e) {
            // Checked and unchecked failures alike, including those from readStream, become a
            // ServiceException carrying the original message.
            e.printStackTrace();
            throw new ServiceException(e.getMessage());
        } finally {
            if (httpClient != null) {
                // A fresh client is built per call, so shutting down its connection manager
                // releases the connection whether the call succeeded or failed.
                httpClient.getConnectionManager().shutdown();
            }
        }

        return response;
    }

    @SneakyThrows
    public static String getJson(String url) throws ConfigException {

        String response = null;
        DefaultHttpClient httpClient = null;

        try {
            //Timeout degerlerini ayarla
            // Set the default socket timeout and timeout for initial connection
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 3000);

            httpClient = new DefaultHttpClient(httpParams);

            // A URL with its own host is used unchanged; a relative one is resolved against
            // BASE_URL, as in postJson.
            HttpGet httpGet = new HttpGet(URI.create(AppConstants.BASE_URL).resolve(url));

            Log.d("HttpClient", "Request URL: " + url);

            httpGet.setHeader("Accept", "application/json");
            httpGet.setHeader("Content-type", "application/json");
            httpGet.setHeader("Accept-Encoding", "gzip");

            long t = System.currentTimeMillis();
            HttpResponse httpResponse = httpClient.execute(httpGet);
            Log.i("HttpClient", "HTTPResponse received in [" + (System.currentTimeMillis() - t) + "ms]");

            HttpEntity responseEntity = httpResponse.getEntity();

            if (responseEntity != null) {

                InputStream stream = responseEntity.getContent();

                Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    stream = new GZIPInputStream(stream);
                }

                response = readStream(stream);
                stream.close();

                Log.d("HttpClient", "Response: " + response);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // GET failures become ConfigException, so callers tell them apart from post failures
            // by type.
            throw new ConfigException(e.getMessage());
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return response;
    }

    /**
     * Every line, including the last, ends in "\n"; for example "a" and "b" yield "a\nb\n". A read
     * error is rethrown as an unchecked exception.
     */
    private static String readStream(InputStream in) {
        String responseDebug;
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            try {
                // The caller's stream is closed here whether or not reading succeeded.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        responseDebug = sb.toString();

        return responseDebug;
    }

}
