/*
 * Response model that binds the "returnData" JSON array to a list of OptionItem, alongside
 * whatever GenericResponse carries.
 */
package com.tt.ohm.models;

import java.util.List;

import unnamed.JsonField;
import unnamed.GenericResponse;
import unnamed.OptionItem;

public class IthOperationType extends GenericResponse {

    @JsonField(value = "returnData")
    private List<OptionItem> data;

    public List<OptionItem> getData() {
        return data;
    }

    public void setData(List<OptionItem> data) {
        this.data = data;
    }
}
