/*
 * Response model that binds the "returnData" JSON array to a list of IthOperation records,
 * alongside GenericResponse's own fields.
 */
package com.tt.ohm.models;

import java.util.List;

import unnamed.JsonField;
import unnamed.GenericResponse;

public class IthOperationWrapper extends GenericResponse {

    @JsonField(value = "returnData")
    private List<IthOperation> data;

    public List<IthOperation> getData() {
        return data;
    }

    public void setData(List<IthOperation> data) {
        this.data = data;
    }
}
