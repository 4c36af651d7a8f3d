/*
 * Asks for a TC number, queries the legal-follow-up invoices for it and opens
 * YasalFaturaTakipListeFragment with the result. TcNoWatcher turns the query button orange while
 * the entered number validates. QueryClickListener then calls sendQuery, which posts the number as
 * the only parameter to the yasalTakipFaturaSorgulaByTckn path and shows a progress message.
 * QueryResponseListener reads the JSON reply: a null code means success, any other code shows the
 * server's description, and a reply that cannot be read shows an alert whose closing is handled by
 * ErrorDialogHandler.
 */
package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.models.HukukaIntikalOdeme;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

public class YasalFaturaTakipSorguFragment extends BaseFragment
{
	/**
	 * Holds the last number sent by sendQuery.
	 */
	String tcNo;
	EditText tcNoField;
	
	View.OnClickListener queryClickListener = new QueryClickListener(this);
	
	@Override
	public void setupHeader()
	{
		headerName = this.getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(R.drawable.sorgula_btn);
		actionButton.setOnClickListener(queryClickListener);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fatura_yasaltakipfatura, container,false);
		tcNoField = (EditText) v.findViewById(R.id.tcno);
		
		watchTcNo(tcNoField);

		return v;
	}

	@Override
	public void setupScreenInfo()
	{
		// The info text stays hidden unless a cached screen entry matches screenName and has
		// non-null info, including when the cache is null.
		Boolean found = false;
		// A null screen name makes equals false for every cached entry, so the info stays hidden.
		screenName = this.getArguments().getString("MenuScreenName");
		
		if(MobileOhmApplication.getCachedItems() != null)
		{
			ScreenInfo[] items = MobileOhmApplication.getCachedItems();
			
			for(ScreenInfo info : items)
			{
				// The first matching entry wins; later entries with the same name are ignored.
				if(info.getScreenName().equals(screenName) && info.getScreenInfo() != null)
				{
					infoText.setText(info.getScreenInfo());
					found = true;
					break;
				}
			}
		}
		
		setInfoAvailable(found);
	}
	
	public void watchTcNo(EditText tcno)
	{
		tcno.addTextChangedListener(new TcNoWatcher(this, tcno));
	}
	
	final boolean isTcNoValid()
	{
		return InputValidator.validateTcNo(tcNoField, true);
	}
	
	public void sendQuery()
	{
		// The text is sent as typed; the click listener checks it with isTcNoValid first.
		tcNo = tcNoField.getText().toString();
		
		WebRequestTask webTask = new WebRequestTask(activity,responseListener);
		webTask.setParams(RequestParams.buildTcknOnlyParams(tcNo));
		webTask.setPath("/rest/yasalTakipFaturaSorgulaByTckn");
		webTask.setShowProgress(true);
		webTask.setMessage(activity.getString(R.string.processing));
		// The reply arrives in responseListener.
		webTask.execute(0);
	}

	/**
	 * Field initializers run at construction, so the listener and the handler both exist before
	 * any query is sent.
	 */
	ResponseListener responseListener = new QueryResponseListener(this);

	Handler handler = new ErrorDialogHandler(this);

	class QueryClickListener
	  implements View.OnClickListener
	{
	  final YasalFaturaTakipSorguFragment fragment;

	  QueryClickListener(YasalFaturaTakipSorguFragment paramYasalFaturaTakipSorguFragment)
	  {
	    this.fragment = paramYasalFaturaTakipSorguFragment;
	  }

	  @Override
	  public void onClick(View paramView)
	  {
	    // A valid number sends the query at once; otherwise the TC error message is shown.
	    if (this.fragment.isTcNoValid())
	    {
	      this.fragment.sendQuery();
	      return;
	    }
	    if (!InputValidator.validateTcNo(this.fragment.tcNoField, true))
	    {
	      this.fragment.showMessage(this.fragment.activity.getString(R.string.ERRMSG_TC_NO));
	      return;
	    }
	  }
	}

	class TcNoWatcher extends TextChangeWatcher
	{
	  final YasalFaturaTakipSorguFragment fragment;

	  TcNoWatcher(YasalFaturaTakipSorguFragment paramYasalFaturaTakipSorguFragment, EditText paramEditText)
	  {
	    super(paramEditText);
	    this.fragment = paramYasalFaturaTakipSorguFragment;
	  }

	  @Override
	  public void onTextUpdated(EditText paramEditText, String paramString)
	  {
	    // Runs on each edit, so the button colour follows validity as the user types.
	    if (this.fragment.isTcNoValid())
	    {
	      this.fragment.actionButton.setBackgroundResource(R.drawable.sorgula_btn_turuncu);
	      return;
	    }
	    this.fragment.actionButton.setBackgroundResource(R.drawable.sorgula_btn);
	  }
	}

	/**
	 * Runs when the query's error dialog closes: the number is cleared and the field takes the focus
	 * again for a new entry.
	 */
	class ErrorDialogHandler
	  extends Handler
	{
	  final YasalFaturaTakipSorguFragment fragment;

	  ErrorDialogHandler(YasalFaturaTakipSorguFragment paramYasalFaturaTakipSorguFragment)
	  {
	    this.fragment = paramYasalFaturaTakipSorguFragment;
	  }

	  @Override
	  public void handleMessage(Message paramMessage)
	  {
	    this.fragment.tcNoField.setText("");
	    this.fragment.tcNoField.requestFocus();
	  }
	}

	class QueryResponseListener
	  implements ResponseListener
	{
	  final YasalFaturaTakipSorguFragment fragment;

	  QueryResponseListener(YasalFaturaTakipSorguFragment paramYasalFaturaTakipSorguFragment)
	  {
	    this.fragment = paramYasalFaturaTakipSorguFragment;
	  }

	  @Override
	  public void onResponse(String paramString)
	  {
	    // A null reply is ignored and shows no message.
	    if (paramString != null)
	    {
	      try
	      {
	        JSONObject localJSONObject = new JSONObject(paramString);
	        String str1 = localJSONObject.getString("code");
	        // org.json's getString returns the text "null" for a JSON null, so both tests catch a
	        // success reply; a reply with no "code" key throws and ends in the alert below.
	        if ((str1 == null) || (str1.equals("null")))
	        {
	          JSONArray localJSONArray = localJSONObject.getJSONArray("data");
	          // The service number comes from the first data element; an empty array throws here
	          // and also ends in the alert.
	          String str2 = localJSONArray.getJSONObject(0).getString("hizmetNo");
	          // The same reply is parsed a second time, into the model used by the list screen.
	          HukukaIntikalOdeme localHukukaIntikalOdeme = this.fragment.jsonParser.fromJson(paramString, HukukaIntikalOdeme.class);
	          Bundle localBundle = new Bundle();
	          // The first item's amount becomes the list screen's upper limit for the first
	          // selected payment.
	          localBundle.putInt("realTutar", localHukukaIntikalOdeme.data.get(0).amount);
	          localBundle.putString("MenuHeaderName", this.fragment.activity.getString(R.string.yasaltakip));
	          localBundle.putParcelableArrayList("HUKUKAODEMEINTIKALLIST", localHukukaIntikalOdeme.data);
	          localBundle.putBoolean("HUKUKAODEMEINTIKAL", true);
	          localBundle.putString("HIZMETNO", str2);
	          Fragment localFragment = new YasalFaturaTakipListeFragment();
	          localFragment.setArguments(localBundle);
	          this.fragment.activity.replaceContent(R.id.contentlayout, localFragment, true);
	          return;
	        }
	        this.fragment.showMessage(localJSONObject.getString("description"));
	        return;
	      }
	      catch (Exception localException)
	      {
	        // Closing this alert triggers handler, which clears the number and gives the field the
	        // focus again.
	        AlertDialogHelper.show("", this.fragment.activity, AlertDialogHelper.CODE_VALUE_1, this.fragment.handler);
	      }
	    }
	  }
	}
}
