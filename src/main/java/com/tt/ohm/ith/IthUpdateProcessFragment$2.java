package com.tt.ohm.ith;

import unnamed.QueryResponse;
import unnamed.ResponseListener;

class IthUpdateProcessFragment$2 implements ResponseListener {

    final IthUpdateProcessFragment fragment;

    IthUpdateProcessFragment$2(IthUpdateProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Any failure, including a parse error or a null result, is swallowed and daysLimit
            // keeps its previous value.
            QueryResponse resp = this.fragment.jsonParser.parse(response, QueryResponse.class);
            if (resp.getSuccess()) {
                this.fragment.daysLimit = resp.getResult().getQueryValue();
            }
        } catch (Exception e) {
        }
    }
}
