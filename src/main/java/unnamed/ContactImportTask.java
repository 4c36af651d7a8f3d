/*
 * Sends the fragment's contacts through fragment.uploadContacts in fixed-size batches on a
 * background thread, while a counter shows how many contacts the server reports as stored.
 * onPreExecute puts the fragment into its in-progress state and zeroes transferredCount.
 * doInBackground then sends the batches one after another, onProgressUpdate adds each reported
 * count on the UI thread, and onPostExecute shows the finished state. The fragment's contacts list
 * and batchSize are read throughout the run, so they must not change while the task runs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;

import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.ttsms.TTSMSRehberAktarFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ContactImportTask extends AsyncTask<Void, Integer, String> {

    final TTSMSRehberAktarFragment fragment;

    public ContactImportTask(TTSMSRehberAktarFragment fragment) {
        this.fragment = fragment;
    }

    protected void onPreExecute() {

        super.onPreExecute();

        fragment.stopButton.setVisibility(View.VISIBLE);
        fragment.totalText.setText(fragment.getString(R.string.aktariliyor));
        fragment.actionButton.setVisibility(View.GONE);
        fragment.transferredCountView.setText("0 / ");
        fragment.transferredCountView.setVisibility(View.VISIBLE);
        fragment.transferredCount = 0;
    }

    protected String doInBackground(Void... params) {

        // This is ceiling division. With 250 contacts and batchSize 100, 250/100 gives 2, and the
        // remainder of 50 adds a third batch.
        int batchCount = fragment.contacts.size()/fragment.batchSize;

        if(fragment.contacts.size()%fragment.batchSize != 0) batchCount++;

        // Stop cancels the task; the batch under way finishes and no further batch is sent.
        for(int i = 0; i < batchCount && !isCancelled(); i++) {

            ArrayList<ContactInfo> batch = new ArrayList<ContactInfo>();

            // A batch is full when its end fits in the list; otherwise it is the tail. For 250
            // contacts, batch 2 gets last = 250-200 = 50 and takes indices 200 to 249.
            if(fragment.batchSize*i+fragment.batchSize <= fragment.contacts.size()) {

	            for(int k = fragment.batchSize*i; k < fragment.batchSize*i+fragment.batchSize; k++) {

	                batch.add(fragment.contacts.get(k));
	            }

            } else {
                int last = fragment.contacts.size()-fragment.batchSize*i;

                for(int k = fragment.batchSize*i; k < fragment.batchSize*i+last; k++) {

                    batch.add(fragment.contacts.get(k));
                }
            }

            // The upload runs synchronously on this worker thread, and the text it returns is
            // parsed as JSON below.
            String responseString = fragment.uploadContacts(AppPreferences.getInstance(fragment.activity).getToken(), MobileOhmApplication.getSelectedProduct().getHizmetNo(), batch);

            try {

                JSONObject rootObj = new JSONObject(responseString);
                boolean success = rootObj.getBoolean("success");

                // Only a successful reply's returnData count is published. A failed reply or
                // unparsable text is skipped without affecting the counter, and the loop goes on
                // to the next batch.
                if(success) {
                    int count = rootObj.getInt("returnData");
                    this.publishProgress(count);
                }

            } catch (JSONException err) { }
        }

        return null;
    }

    protected void onProgressUpdate(Integer... progress) {

        super.onProgressUpdate(progress);

        fragment.transferredCount += progress[0];

        fragment.transferredCountView.setText(fragment.transferredCount+" / ");
    }

    protected void onPostExecute(String result) {

        super.onPostExecute(result);

        // This runs only if the task was not cancelled; cancellation goes to onCancelled, which
        // does not call showFinishedState.
        fragment.showFinishedState();
    }

    protected void onCancelled() {

        super.onCancelled();
    }
}
