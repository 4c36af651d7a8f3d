/*
 * Starts push registration when the SDK configuration is enabled and Google Play services are
 * available. The sender id is fetched asynchronously, and the listener then launches
 * RegisterGcmTask. On completion the task gets the stored sender id, and on error it gets the
 * error message. Exceptions are logged and swallowed, so start never throws.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class GcmStarter {

    public static void start(final Context context) {
        try {            
            
            if (SdkBootstrap.getConfig().isEnabled()) {
                if (CommonUtil.isGooglePlayAvailable(context)) {                
                    CommonUtil.fetchSenderId(context, new CompletionListener() {
                    
                        @Override
                        public void onError(String message) {
                            new RegisterGcmTask(context, message).execute();
                        }
                    
                        @Override
                        public void onComplete() {
    
                            try {
                                // Read only after the fetch completes; a ConfigException here is
                                // logged and no task starts.
                                String senderId = CommonUtil.getSenderId(context);
                                new RegisterGcmTask(context, senderId).execute();
                            } catch (ConfigException e) {
                                Log.e("GcmLibrary", "Eksik tanim bilgisi: " + e.getMessage());
    
                            } catch (Exception e) {
                                Log.e("GcmLibrary", "Bilinmeyen bir hata: " + e.getMessage());
                            }
                        }
                    });
                } else {
                    Log.i("GcmLibrary", "Google Play Services su an icin kullanilamiyor");
                }
            }
            
        } catch (Exception e) {
            Log.e("GcmLibrary", "Bilinmeyen bir hata: " + e.getMessage());
        }
    }
}
