/*
 * Reads an NFC card off the UI thread. onPreExecute shows a cancelable progress dialog and clears
 * the card reader's log. readTag connects through IsoDep, reads raw bytes, hands the connection to
 * the activity's card reader and parses card data. onPostExecute dismisses the dialog and either
 * passes the result to the activity or shows a timeout message. The result and isoDep fields carry
 * state from the background step to the UI step. A tag without IsoDep leaves isoDep null, so
 * closing it fails and the not-supported message is shown instead.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;
import android.view.View;

import com.tt.ohm.R;
import com.tt.ohm.faturalar.NfcActivity;

import java.io.IOException;

public class NfcReadTask extends AsyncTask<Tag, Void, Void> {

    final NfcActivity activity;

    Dialog progressDialog;

    IsoDep isoDep;

    CardInfo result;

    public NfcReadTask(NfcActivity nfcActivity) {
        activity = nfcActivity;
    }

    @Override
    protected Void doInBackground(Tag... tags) {
        return readTag(tags);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishRead(aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = ProgressDialog.show(activity.hostActivity, "",
                activity.getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        activity.cardReader.getLog().setLength(0);// clear log
    }

    protected Void readTag(Tag... tags) {

        // Only the first tag is read; IsoDep.get gives null when the tag lacks that technology.
        isoDep = IsoDep.get(tags[0]);

        if (isoDep != null) {

            try {

                // Clears card info from an earlier read before the new one starts.
                activity.cardInfo = null;

                isoDep.connect();

                byte[] tagBytes = NfcActivity.readTagBytesFor(activity, isoDep);

                activity.cardReader.setIsoDep(isoDep);

                CardDataParser cardChecker = new CardDataParser(activity.cardReader, true);
                result = cardChecker.parse();

                // Parsed fields are attached only when parsing produced a result.
                if (result != null)
                    result.setParsedFields(activity.parseCardFields(tagBytes));

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection is closed whether parsing succeeded or threw.
                StreamUtils.closeQuietly(isoDep);
            }
        }
        return null;
    }

    protected void finishRead(Void aVoid) {

        try {

            progressDialog.dismiss();
            // A null isoDep makes this throw, sending control to the not-supported branch below.
            isoDep.close();

            // A null result means parsing returned nothing or an IOException ended the read.
            if (result == null) {
                activity.errorLayout.setVisibility(View.VISIBLE);
                activity.errorText.setText(activity.getString(R.string.nfc_timeout));
            }
            else {
                activity.returnCardResult(result);
            }

        } catch (Exception ex) {
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.errorText.setText(activity.getString(R.string.nfc_not_supported));
            ex.printStackTrace();
        }
    }
}
