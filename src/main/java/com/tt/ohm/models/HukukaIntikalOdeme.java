package com.tt.ohm.models;

import java.util.ArrayList;

import unnamed.JsonField;

/**
 * Reply of the legal-follow-up query: the subscriber's debts in legal follow-up under "data".
 */
public class HukukaIntikalOdeme
{
	@JsonField(value = "data")
	public ArrayList<HukukaIntikalOdeme$HukukaIntikalOdemeData> data;
}
