/*
 * Lists the HukukaIntikalOdemeData items passed in the arguments: onCreateView inflates the
 * layout, sets FontCache typeface 0 on the three column headers, copies the list into
 * odemeDataList and only then attaches a HukukaIntikalMakbuzAdapter built with this fragment.
 */
package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.R;
import com.tt.ohm.models.HukukaIntikalOdeme;

import java.util.ArrayList;

import unnamed.FontCache;
import unnamed.HukukaIntikalMakbuzAdapter;

public class HukukaIntikalFaturaMakbuzGosterFragment extends BaseFragment
{
	/**
	 * Null until onCreateView copies it from the "HUKUKAODEMEINTIKALLIST" argument; it stays null
	 * if that key is missing or an earlier step throws.
	 */
	public ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData> odemeDataList;
	
	ListView makbuzListView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View returnLayout = inflater.inflate(R.layout.fatura_hukukaintikalmakbuzgoster, container, false);
		// Any failure, such as a missing view or null arguments, shows the load error, and the
		// inflated layout is still returned.
		try
		{
			makbuzListView = (ListView)returnLayout.findViewById(R.id.hukukaintikalmakbuzlist);
			
			TextView text;
			text = (TextView)returnLayout.findViewById(R.id.tutarHeaderTXT);
			text.setTypeface(FontCache.getTypeface(0));
			
			text = (TextView)returnLayout.findViewById(R.id.sozlesmeHeaderTXT);
			text.setTypeface(FontCache.getTypeface(0));
			
			text = (TextView)returnLayout.findViewById(R.id.dosyaNoHeaderTXT);
			text.setTypeface(FontCache.getTypeface(0));
			
			odemeDataList = getArguments().getParcelableArrayList("HUKUKAODEMEINTIKALLIST");
			
			makbuzListView.setAdapter(new HukukaIntikalMakbuzAdapter(this));
		}
		catch(Exception ex)
		{
			showLoadError();
		}
		return returnLayout;
	}
	
	@Override
	public void setupHeader()
	{
		headerName = getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		// This screen has no action, so the button is hidden; the title comes from the
		// "MenuHeaderName" argument.
		actionButton.setVisibility(View.GONE);
	}
	
	@Override
	public void setupScreenInfo()
	{
	}
}
