package com.tt.ohm.ith;

import android.text.TextUtils;
import android.util.Log;

import com.tt.ohm.R;
import com.tt.ohm.models.IthOperation;
import com.tt.ohm.models.IthOperationWrapper;

import java.util.List;

import unnamed.IthOperationAdapter;
import unnamed.ResponseListener;
import com.google.gson.JsonSyntaxException;

class IthSorgulamaFragment$2 implements ResponseListener {

    final IthSorgulamaFragment fragment;

    IthSorgulamaFragment$2(IthSorgulamaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // Drops replies that arrive after the fragment is detached, since getString and the list
        // view need it attached.
        if (!this.fragment.isAdded()) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            this.fragment.showMessage(this.fragment.getString(R.string.GENERIC_ERROR_MESSAGE));
        } else {
            try {
                IthOperationWrapper wrapper = this.fragment.jsonParser.parse(response, IthOperationWrapper.class);
                List<IthOperation> data;
                if (wrapper.isSuccess()) {
                    data = wrapper.getData();
                    if (data != null && data.size() != 0) {
                        this.fragment.listView.setAdapter(new IthOperationAdapter(this.fragment, data));
                    } else if (TextUtils.isEmpty(this.fragment.startDate) && TextUtils.isEmpty(this.fragment.operationType)) {
                        this.fragment.showEmptyListMessage();
                    } else {
                        this.fragment.showEmptySearchResult();
                    }
                } else {
                    // A failed response with a blank description shows nothing.
                    String description = wrapper.getDescription();
                    if (!TextUtils.isEmpty(description)) {
                        this.fragment.showMessage(description);
                    }
                }
            } catch (JsonSyntaxException e) {
                Log.e("IthSorgulamaFragment", "Error parsing json response", e);
                this.fragment.showMessage(this.fragment.getString(R.string.GENERIC_ERROR_MESSAGE));
            }
        }
    }
}
