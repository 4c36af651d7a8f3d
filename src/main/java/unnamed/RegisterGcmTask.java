/*
 * Obtains a GCM registration id for the given sender id on a worker thread. Then, on the UI
 * thread, it starts RegisterBackendTask with that id and saves it in the pref store under
 * "GcmRegistrationId".
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class RegisterGcmTask extends AsyncTask<Void, Void, String>
{

    private Context context;
    private String senderId;

    public RegisterGcmTask(Context context, String senderId)
    {
        this.context = context;
        this.senderId = senderId;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        // Stays null when register throws IOException, and a null result skips both the backend
        // call and the save.
        String registrationId = null;

        try
        {
            GoogleCloudMessaging googleCloudMessaging = GoogleCloudMessaging.getInstance(context);
            registrationId = googleCloudMessaging.register(senderId);
        }
        catch (IOException ex)
        {
            Log.e("RegisterGcmTask", "Error during registration: " + ex.getMessage());
        }

        return registrationId;
    }

    @Override
    protected void onPostExecute(String registrationId)
    {
        if (registrationId != null)
        {
            Log.i("RegisterGcmTask", "Device registered, registration ID = " + registrationId);

            // The backend task is started before the id is saved, so a failed save, which is only
            // logged, does not stop the backend registration.
            RegisterBackendTask registerBackendTask = new RegisterBackendTask(context, registrationId);
            registerBackendTask.execute();

            try
            {
                storeRegistrationId(registrationId);
            }
            catch (Exception ex)
            {
                Log.e("RegisterGcmTask", "Registration ID store'a kaydedilirken bir hata olustu: " + ex.getMessage());
            }
        }
    }

    private void storeRegistrationId(String registrationId)
    {
        String storeName = CommonUtil.getStoreKey(context);
        PrefsStore.putPref(context, storeName, "GcmRegistrationId", registrationId);
    }

}
