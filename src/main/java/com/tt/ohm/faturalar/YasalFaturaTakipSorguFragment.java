package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;

/**
 * Queries legal-follow-up bills by TC number and opens YasalFaturaTakipListeFragment with the
 * results.
 */
public class YasalFaturaTakipSorguFragment extends BaseFragment
{
	String tcNo;
	EditText tcNoField;
	
	View.OnClickListener queryClickListener = new YasalFaturaTakipSorguFragment$1(this);
	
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
		screenName = this.getArguments().getString("MenuScreenName");
		
		if(MobileOhmApplication.getCachedItems() != null)
		{
			ScreenInfo[] items = MobileOhmApplication.getCachedItems();
			
			for(ScreenInfo info : items)
			{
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
		tcno.addTextChangedListener(new YasalFaturaTakipSorguFragment$2(this, tcno));
	}
	
	final boolean isTcNoValid()
	{
		return InputValidator.validateTcNo(tcNoField, true);
	}
	
	public void sendQuery()
	{
		// Read at send time, so the query uses the field's current text.
		tcNo = tcNoField.getText().toString();
		
		WebRequestTask webTask = new WebRequestTask(activity,responseListener);
		webTask.setParams(RequestParams.buildTcknOnlyParams(tcNo));
		webTask.setPath("/rest/yasalTakipFaturaSorgulaByTckn");
		webTask.setShowProgress(true);
		webTask.setMessage(activity.getString(R.string.processing));
		webTask.execute(0);
	}

	/**
	 * Field initializers run at construction, so this listener exists before any click can reach
	 * sendQuery.
	 */
	ResponseListener responseListener = new YasalFaturaTakipSorguFragment$4(this);

	Handler handler = new YasalFaturaTakipSorguFragment$3(this);
}
