/*
 * Shows a screen that loads the phone's contacts, displays how many will be transferred, and lets
 * the user start and stop a ContactImportTask that receives this fragment. onCreateView inflates
 * the layout, binds the views, wires the two buttons and then loads the contacts, so the views
 * must exist before the count is written. uploadContacts turns a contact list into JSON and sends
 * it through postRequest, which returns the response text, or an empty or partial string when the
 * request fails. showFinishedState reports transferredCount and swaps the stop button back to the
 * start button.
 */
package com.tt.ohm.ttsms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.ContactImportTask;
import unnamed.ContactInfo;
import unnamed.ContactsLoader;
import unnamed.FontCache;
import unnamed.JsonParser;
import unnamed.ScreenInfo;
import unnamed.StreamUtils;

public class TTSMSRehberAktarFragment extends BaseFragment
{
    public RelativeLayout startButton;
    public RelativeLayout stopButton;
    public ArrayList<ContactInfo> contacts;
    public int batchSize = 25;
    /**
     * Starts at 0 and is the number that showFinishedState reports.
     */
    public int transferredCount = 0;
    public TextView transferredCountView;

    private TextView pendingCountView;

    private TextView stopLabel;

    private TextView startLabel;

    public TextView totalText;

    ContactImportTask transferTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View vue = inflater.inflate(R.layout.ttsms_telefon_rehberim_aktar, container, false);

        // initViews has to run before setupClickListeners and the setText calls below, because
        // those read the fields it assigns.
        this.initViews(vue);

        setupClickListeners();

        // Contacts are loaded on the calling thread each time the view is created. With 40
        // contacts the pending view reads "40 " plus the kisi string.
        contacts = ContactsLoader.getContacts(this.activity, true);

        pendingCountView.setText(contacts.size() + " " + getString(R.string.kisi));

        pendingCountView.setTypeface(FontCache.getTypeface(0));
        totalText.setTypeface(FontCache.getTypeface(0));
        stopLabel.setTypeface(FontCache.getTypeface(0));
        startLabel.setTypeface(FontCache.getTypeface(0));

        return vue;
    }

    void initViews(View mainView)
    {
        this.transferredCountView = ((TextView)mainView.findViewById(R.id.aktarilanKisiCount));
        this.pendingCountView = ((TextView)mainView.findViewById(R.id.aktarilacakKisiCount));
        this.totalText = ((TextView)mainView.findViewById(R.id.toplamText));
        this.startLabel = ((TextView)mainView.findViewById(R.id.islemiBaslatTXT));
        this.stopLabel = ((TextView)mainView.findViewById(R.id.islemiDurdurTXT));
        this.startButton = ((RelativeLayout)mainView.findViewById(R.id.islemiBaslat));
        this.stopButton = ((RelativeLayout)mainView.findViewById(R.id.islemiDurdur));
    }

    void setupClickListeners()
    {
        this.startButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Each start press builds a new task and replaces the stored reference, so stop
                // only cancels the most recent task.
                transferTask = new ContactImportTask(TTSMSRehberAktarFragment.this);
                transferTask.execute(new Void[0]);
            }
        });
        this.stopButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The finished layout is shown before the task is asked to stop, so it reports the
                // transferredCount reached up to that moment.
                showFinishedState();
                transferTask.cancel(false);
            }
        });
    }

    @Override
    public void setupHeader()
    {
        this.actionButton.setVisibility(View.GONE);
    }

    @Override
    public void setupScreenInfo()
    {
        // getArguments() has to be non-null and should carry the "MenuScreenName" key, which is
        // matched against the cached screen names.
        this.screenName = getArguments().getString("MenuScreenName");
        Boolean local = false;

        if (MobileOhmApplication.getCachedItems() != null)
        {
            // The first cached entry with a matching name and non-null info wins. local tells
            // setInfoAvailable whether one was found.
            for (ScreenInfo screenInfo : MobileOhmApplication.getCachedItems())
            {
                if ((screenInfo.getScreenName().equals(this.screenName)) && (screenInfo.getScreenInfo() != null))
                {
                    infoText.setText(screenInfo.getScreenInfo());
                    local = true;
                    break;
                }
            }
        }
        // Also reached when the cache is null, in which case local stays false.
        setInfoAvailable(local);
    }

    public String uploadContacts(String password, String hizmetNo, ArrayList<ContactInfo> contacts)
    {
        JsonParser jParser = new JsonParser();

        String rehber = jParser.toJson(contacts);
        String postBody = "&rehber=" + rehber;
        // The path is relative and postRequest prefixes it with BASE_URL. The session token goes
        // in the "version" query parameter.
        String url = "/rest/" + "telefondanRehberAktar?uuid=" + AppConstants.uuid + "&hizmetNo=" + hizmetNo + "&build_version=" + AppConstants.buildVersion + "&device=" + AppConstants.device + "&version=" + MobileOhmApplication.getSessionToken();

        return postRequest(password, url, postBody);
    }

    // Posts the body with the given cookie; on errors the trace is printed and whatever was read is returned.
    public String postRequest(String password, String pageUrl, Object postbody)
    {
        // The body is cast before the try block, so passing a non-String value throws
        // ClassCastException to the caller and opens no connection.
        String responseString = (String)postbody;

        HttpURLConnection connection = null;

        DataOutputStream outputStream = null;
        BufferedReader responseStream = null;

        StringBuffer response = new StringBuffer();

        try
        {
            URL url = new URL(AppConstants.BASE_URL + pageUrl);

            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // The password argument is sent unchanged as the Cookie header.
            connection.addRequestProperty("Cookie", password);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            outputStream = new DataOutputStream(connection.getOutputStream());
            // The body is written as raw UTF-8 bytes; a write failure leaves the result empty.
            outputStream.write(responseString.getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();

            // HttpURLConnection throws here for error status codes, and the catch below then
            // leaves the response empty.
            InputStream responseStreamIs = connection.getInputStream();
            responseStream = new BufferedReader(new InputStreamReader(responseStreamIs));

            while (true)
            {
                String line = responseStream.readLine();

                if (line == null)
                {
                    break;
                }

                response.append(line);
                // Every line, including the last, ends with '\r' in place of its original
                // terminator, so "a\nb" comes back as "a\rb\r".
                response.append('\r');
            }

            responseStream.close();

            System.out.println(" xx " + response.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Both streams are closed again here so that they are also released when an exception
            // skipped the explicit close calls.
            StreamUtils.closeQuietly(outputStream);
            StreamUtils.closeQuietly(responseStream);
        }

        return response.toString();
    }

    public void showFinishedState()
    {
        this.transferredCountView.setVisibility(View.GONE);
        this.totalText.setText(getString(R.string.toplam));
        // With transferredCount 12 this shows "12 " plus the kontakaktarildi string.
        this.pendingCountView.setText(this.transferredCount + " " + getString(R.string.kontakaktarildi));
        this.stopButton.setVisibility(View.GONE);
        this.startButton.setVisibility(View.VISIBLE);
    }
}
