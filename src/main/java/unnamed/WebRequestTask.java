/*
 * Runs one HTTP call on a background thread and filters the reply before a ResponseListener sees
 * it. Callers set path and params, then call execute with a mode number that selects a
 * ServiceClient operation. onPreExecute checks connectivity and starts progress through the
 * hosting activity's callback. On completion, handleError matches known failure texts and
 * success-false JSON and shows a dialog carrying restartHandler. Only replies that pass every
 * check reach the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.services.WebRequestBaseActionBarActivity;
import com.tt.ohm.services.WebRequestBaseFragmentActivity;
import com.tt.ohm.splash.SplashPageActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class WebRequestTask extends AsyncTask<Integer, Void, String> {
    /**
     * Url path for the request
     */
    private String path;
    /**
     * Parameters for the request
     */
    private ArrayList<NameValuePair> params;
    /**
     * Calling activity for handling behaviours
     */
    Activity activity;
    /**
     * Response listener
     */
    private ResponseListener listener;
    /**
     * Taken from the hosting activity; onResult is called at the start of a request and onError at
     * its end.
     */
    private ResultCallback progress;
    // title of progress dialog
    private String message;
    // Toggles visibility of progress
    private boolean showProgress = true;
    private boolean cancelable = false;

    /**
     * Any activity other than the two base types throws IllegalStateException; the progress title
     * defaults to the loading string.
     */
    public WebRequestTask(Activity activity, ResponseListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
        message = activity.getResources().getString(R.string.loading);
        
        if (activity instanceof WebRequestBaseActionBarActivity)
        {
        	WebRequestBaseActionBarActivity baseActivity = (WebRequestBaseActionBarActivity) this.activity;
        	progress = baseActivity.getListener();
        }
        
        else if (activity instanceof WebRequestBaseFragmentActivity)
        {
        	WebRequestBaseFragmentActivity baseActivity = (WebRequestBaseFragmentActivity) this.activity;
        	progress = baseActivity.getListener();
        }
        
        else
			throw new IllegalStateException("activity must be instance of, WebRequestBaseFragmentActivity or WebRequestBaseActionBarActivity in order tohandle progress dialog show/hidden state with AsyncRequestListener");
    }

    /**
     * @param showProgress true to show progress, false to hide progress dialog
     *                     by default it is true
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
    
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * @param message title of progress dialog
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setParams(ArrayList<NameValuePair> params) {
        this.params = params;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Encodes values as UTF-8 and always appends the android parameter: [a=1, b="x y"] gives
     * "?a=1&b=x+y&android=" plus ANDROID_PARAM. An empty or null list writes no "?" and yields
     * only "&android=...".
     */
    public String buildQueryString() {
        String queryString = "";
        // A failure part way, such as a null value, ends the loop and keeps the pairs built so
        // far.
        try
        {
            if (!this.params.isEmpty())
            {
                queryString = queryString + "?";
                for (NameValuePair param : this.params)
                {
                    String tmp = param.getName() + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
                    // Right after the "?" the length is 1, so the first pair gets no "&".
                    if (queryString.length() > 1)
                    {
                        queryString = queryString + "&" + tmp;
                    }
                    else
                        queryString = queryString + tmp;
                }
            }
        }
        catch (Exception e)
        {
        }

        return queryString + "&android=" + AppConstants.ANDROID_PARAM;

    }

    protected void onPreExecute() {
        // With no connection it shows an error dialog and cancels; AsyncTask then skips
        // onPostExecute, so neither the progress end nor the listener runs.
        if (NetworkUtil.isConnected(activity)) {
            if (showProgress && progress != null)
            {
                progress.onResult(this, message, this.cancelable);
            }
        } else {
            AlertDialogHelper.show(activity.getString(R.string.internet_baglanti_hatasi), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
            cancel(true);
        }
    }

    @Override
    protected String doInBackground(Integer... number) {
        String res = null;
        ServiceClient sc = new ServiceClient(this.activity, finishHandler);
        // Modes: 0 posts params, 4 also saves cookies, 1 and 6 post the query string (6 through
        // postSecureRaw), 2 downloads path plus query, and 3 and 5 save to the captcha and
        // campaign-image files. 7 saves to a file named by the first param's value plus
        // FILE_EXTENSION. Other numbers leave res null.
        if (number[0] == 0)
        {
            res = sc.postParams(this.path, this.params);
        }        
        else if (number[0] == 4)
        {
            res = sc.postParamsAndSaveCookies(this.path, this.params);
        }
        else if (number[0] == 1)
        {
        	String tmpQueryString = buildQueryString();
        	res = sc.postRaw(this.path, tmpQueryString);
        }
        else if (number[0] == 6)
        {
        	String tmpQueryString = buildQueryString();
        	res = sc.postSecureRaw(this.path, tmpQueryString);
        }
        else if (number[0] == 2)
        {
            res = sc.downloadFile(this.path + buildQueryString());
        } else if (number[0] == 3)
        {
            res = sc.downloadToPath(this.path + buildQueryString(), this.activity.getFilesDir() + "/" + AppConstants.CAPTCHA_FILE_NAME);
        }else if (number[0] == 5)
        {
            res = sc.downloadToPath(this.path + buildQueryString(), this.activity.getFilesDir() + "/" + AppConstants.CAMPAIGN_IMAGE_FILE_NAME);
        }else if (number[0] == 7)
        {
        	// Mode 7 reads params.get(0), so it needs at least one param, and it sends the path
        	// without a query string.
        	res = sc.downloadToPath(this.path, this.activity.getFilesDir() + "/" + this.params.get(0).getValue() + AppConstants.FILE_EXTENSION);
        }

        return res;
    }

    protected void onPostExecute(String result) {
        onResult(result);
    }

    /**
     * onError receives the path on every completion, success or not, before the reply is checked.
     */
    protected void onResult(String result) {
        if (progress != null)
        {
            progress.onError(this.path);
        }
        handleError(result);
    }

    /**
     * A Handler built without a Looper binds to the constructing thread's Looper. This one opens
     * SplashPageActivity with no transition and finishes the current activity.
     */
    private Handler restartHandler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) {
            Intent restart = new Intent(activity, SplashPageActivity.class);
            activity.startActivity(restart);
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }
    };
    
    private Handler finishHandler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) {
            activity.finish();
        }
    };

    /**
     * The checks run in order and the first match returns. Session texts, timeouts and a 404 each
     * show a dialog with restartHandler. Then handleJsonResponse may consume the reply. Otherwise
     * the listener gets the result, "" when it was null.
     */
    private void handleError(String result) {
    	
            // A failed mode-4 call can give a null message; it counts as an empty reply.
            if (result == null) {
                result = "";
            }
            // This text counts as a match anywhere in the reply, while the later checks require
            // the whole reply to be equal.
            if (result.contains("Full authentication is required to access this resource"))
            {
                AlertDialogHelper.show("Oturumunuz zaman aşımına uğramıştır. Sisteme tekrar giriş yapınız.", activity, AlertDialogHelper.CODE_VALUE_0, restartHandler);
                return;
            } 
            else if (result.equals("SOCKET_TIMEOUT_EXCEPTION") || result.equals("Could not connect to the server.")) {
                AlertDialogHelper.show(activity.getString(R.string.baglanti_zaman_asimi), activity, AlertDialogHelper.CODE_VALUE_0, restartHandler);
                return;
            } 
            else if (result.equals("Expected status code in (200-299), got 404")) {
                AlertDialogHelper.show(activity.getString(R.string.sunucu_hatasi), activity, AlertDialogHelper.CODE_VALUE_0, restartHandler);
                return;
            } 
            else if (result.equals("Oturumunuz zaman aşımına uğramıştır. Sisteme tekrar giriş yapınız.")) {
                AlertDialogHelper.show("Oturumunuz zaman aşımına uğramıştır. Sisteme tekrar giriş yapınız.", activity, AlertDialogHelper.CODE_VALUE_0, restartHandler);
                return;
            } 
            else if (result.equals("Birden fazla oturum açıldığı için buradaki oturumunuz kapatılmıştır. Bu işlemi siz yapmadıysanız, önlem olarak tekrar sisteme giriş yapıp parolanızı değiştirebilir veya giriş bilgilerimi unuttum butonu üzerinden yeni bilgilerinizi alabilirsiniz. Sorun yaşamaya devam ederseniz lütfen 555 0 555’ü arayınız. Mobil cihazınızdan yada birden fazla tarayıcı üzerinden oturum açtıysanız, en son açmış olduğunuz oturum üzerinden işlemlerinize devam edebilirsiniz.")) {
                AlertDialogHelper.show("Birden fazla oturum açıldığı için buradaki oturumunuz kapatılmıştır. Bu işlemi siz yapmadıysanız, önlem olarak tekrar sisteme giriş yapıp parolanızı değiştirebilir veya giriş bilgilerimi unuttum butonu üzerinden yeni bilgilerinizi alabilirsiniz. Sorun yaşamaya devam ederseniz lütfen 555 0 555’ü arayınız. Mobil cihazınızdan yada birden fazla tarayıcı üzerinden oturum açtıysanız, en son açmış olduğunuz oturum üzerinden işlemlerinize devam edebilirsiniz.", activity, AlertDialogHelper.CODE_VALUE_0, restartHandler);
                return;
            } 
            else if (handleJsonResponse(result) == true) {
                return;
            }
            listener.onResponse(result);
	    }

    /**
     * Returns true only for parseable JSON with success false and a message; it shows that
     * message, or a fixed multiple-session text when the message contains "Başka Bir Lokasyondan".
     * Non-JSON text, a missing key or success true give false, so the listener gets the reply.
     */
    private boolean handleJsonResponse(String json) {
        try {
            // A non-MenuPageActivity makes this cast throw before the flags change, so false is
            // returned.
            MenuPageActivity menuActivity = (MenuPageActivity) this.activity;
            // Both flags are cleared on each reply reaching here; data-loaded is set again only
            // when the raw text contains code":"99.
            MobileOhmApplication.setDataLoaded(false);
            MobileOhmApplication.setLoginDone(false);
           
            if (menuActivity != null && json.contains("code\":\"99"))
            {
                MobileOhmApplication.setDataLoaded(true);
            }

            JSONObject response = new JSONObject(json);
            boolean success = response.getBoolean("success");
            String message = response.getString("message");
            
            if (success == false) {

                if (message.contains("Başka Bir Lokasyondan"))
                {
                    AlertDialogHelper.show("Birden fazla oturum açıldığı için buradaki oturumunuz kapatılmıştır. Bu işlemi siz yapmadıysanız, önlem olarak tekrar sisteme giriş yapıp parolanızı değiştirebilir veya giriş bilgilerimi unuttum butonu üzerinden yeni bilgilerinizi alabilirsiniz. Sorun yaşamaya devam ederseniz lütfen 555 0 555’ü arayınız. Mobil cihazınızdan yada birden fazla tarayıcı üzerinden oturum açtıysanız, en son açmış olduğunuz oturum üzerinden işlemlerinize devam edebilirsiniz.", this.activity, AlertDialogHelper.CODE_VALUE_0, restartHandler);
                    return true;
                }
                AlertDialogHelper.show(message, this.activity, AlertDialogHelper.CODE_VALUE_0, restartHandler);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

}
