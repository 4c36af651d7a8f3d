/*
 * Shows a list of IthOperation records fetched from the server for the date range and operation
 * type held in the fragment arguments, and opens the filter and update screens. On each resume,
 * the arguments are copied into startDate, endDate and operationType, and a request is sent. Its
 * reply reaches OperationsResponseListener, which either fills listView with an
 * IthOperationAdapter or shows a message. Both empty-result messages are shown with
 * FilterDialogHandler, which opens IthFilterFragment with the current dates. Clicks on the header
 * action and on views with id txt_islem_durumu go through onClick.
 */
package com.tt.ohm.ith;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonSyntaxException;
import com.tt.ohm.R;
import com.tt.ohm.models.IthOperation;
import com.tt.ohm.models.IthOperationWrapper;
import java.util.List;

import unnamed.AlertDialogHelper;
import unnamed.IthOperationAdapter;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class IthSorgulamaFragment extends BaseIthFragment implements View.OnClickListener {

    /**
     * Assigned from the arguments on every load. OperationsResponseListener later reads startDate
     * and operationType to choose which empty-result message to show.
     */
    String startDate;
    private String endDate;
    String operationType;

    ListView listView;
    /**
     * Receives the dialog code that both empty-result methods pass to showMessage, and opens the
     * filter screen only for CODE_VALUE_25.
     */
    Handler handler = new FilterDialogHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ith_sorgulama, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (ListView) view.findViewById(R.id.lst_ith_operations);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onViewCreated repeats the query every time the fragment
        // resumes, not just once per view.
        loadOperations();
    }

    private void loadOperations() {
        // A missing key gives null. When startDate and operationType are both null or empty, an
        // empty reply shows the no-records message instead of the no-search-result message.
        startDate = getArguments().getString("baslangicTarihi", null);
        endDate = getArguments().getString("bitisTarihi", null);
        operationType = getArguments().getString("islemTipKey", null);

        WebRequestTask request = new WebRequestTask(activity, responseCallback);
        request.setParams(RequestParams.buildDateRangeParams(startDate, endDate, operationType));
        request.setPath("/rest/islemDurumSorgulama");
        request.setShowProgress(true);
        // The reply is delivered to responseCallback, which is created as a field initialiser at
        // construction and so already exists by the time this runs.
        request.execute(0);
    }

    ResponseListener responseCallback = new OperationsResponseListener(this);

    /**
     * Only the two dates are carried over to IthFilterFragment, and operationType is not put into
     * these arguments.
     */
    final void openFilterFragment() {
        Bundle args = new Bundle();
        args.putString("MenuHeaderName", getString(R.string.ITH_detailed_query));
        args.putString("baslangicTarihi", startDate);
        args.putString("bitisTarihi", endDate);

        IthFilterFragment fragment = new IthFilterFragment();
        fragment.setArguments(args);
        activity.replaceContent(R.id.contentlayout, fragment, true);
    }

    /**
     * Both empty-result methods pass CODE_VALUE_25 together with handler, and that pairing is what
     * lets FilterDialogHandler open the filter screen in response.
     */
    final void showEmptyListMessage() {
        String msm = getResources().getString(R.string.ITH_empty_list_message);
        showMessage(msm, AlertDialogHelper.CODE_VALUE_25, handler);
    }

    final void showEmptySearchResult() {
        showMessage(getResources().getString(R.string.ITH_empty_search_result), AlertDialogHelper.CODE_VALUE_25, handler);
    }

    @Override
    public void setupHeader() {
        String label = getArguments().getString("MenuHeaderName");
        if (!TextUtils.isEmpty(label)) {
            headerTitle.setText(label);
        }
        actionButton.setEnabled(true);
        actionButton.setVisibility(View.VISIBLE);
        // The listener is this fragment, so a tap reaches onClick and is matched there by view id.
        actionButton.setOnClickListener(IthSorgulamaFragment.this);
        actionButton.setBackgroundResource(R.drawable.ic_filter);
    }

    @Override
    public void setupScreenInfo() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_action) {
            openFilterFragment();
        } else if (id == R.id.txt_islem_durumu) {
            // The operation travels as the view's tag. A view with this id but a null tag does
            // nothing.
            IthOperation operation = (IthOperation) v.getTag();
            if (operation != null) {
                openUpdateFragment(operation);
            }
        }
    }

    private void openUpdateFragment(IthOperation operation) {
        Bundle args = new Bundle();
        args.putString("MenuHeaderName", getString(R.string.ITH_operation_update));
        args.putParcelable("operation", operation);

        IthUpdateProcessFragment fragment = new IthUpdateProcessFragment();
        fragment.setArguments(args);
        activity.replaceContent(R.id.contentlayout, fragment, true);
    }

    public class FilterDialogHandler extends Handler {

        final IthSorgulamaFragment fragment;

        FilterDialogHandler(IthSorgulamaFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other code are ignored.
            if (msg.what == AlertDialogHelper.CODE_VALUE_25) {
                this.fragment.openFilterFragment();
            }
        }
    }

    class OperationsResponseListener implements ResponseListener {

        final IthSorgulamaFragment fragment;

        OperationsResponseListener(IthSorgulamaFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(String response) {
            // A reply can arrive after the fragment is detached. Returning early avoids calling
            // getString and touching views on a fragment with no context.
            if (!this.fragment.isAdded()) {
                return;
            }
            if (TextUtils.isEmpty(response)) {
                this.fragment.showMessage(this.fragment.getString(R.string.GENERIC_ERROR_MESSAGE));
            } else {
                try {
                    IthOperationWrapper wrapper = this.fragment.jsonParser.parse(response, IthOperationWrapper.class);
                    List<IthOperation> data;
                    // Example: a successful reply with an empty list and no startDate or
                    // operationType shows the no-records message, while the same reply with a
                    // startDate set shows the no-search-result message. endDate plays no part in
                    // this choice.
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
                        // An unsuccessful reply with an empty description shows nothing and leaves
                        // the list as it was.
                        String description = wrapper.getDescription();
                        if (!TextUtils.isEmpty(description)) {
                            this.fragment.showMessage(description);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Only Gson syntax errors are caught here; they are logged and reported with
                    // the generic error message.
                    Log.e("IthSorgulamaFragment", "Error parsing json response", e);
                    this.fragment.showMessage(this.fragment.getString(R.string.GENERIC_ERROR_MESSAGE));
                }
            }
        }
    }
}
