package com.tt.ohm.models;

import java.util.ArrayList;

import unnamed.JsonField;

/**
 * Maps both the "data" and "returnData" keys to the same element type.
 */
public class FaturaSorgu
{
	@JsonField(value = "data")
	public ArrayList<FaturaSorgu$FaturaSorguData> data;
	@JsonField(value = "returnData")
	public ArrayList<FaturaSorgu$FaturaSorguData> returnData;
}
