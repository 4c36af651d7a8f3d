package com.tt.ohm.login;

/**
 * The password change that goes with the membership agreement. o is set when the agreement is
 * accepted on SozlesmeWebViewActivity.
 */
public class ParolaDegistirNewActivity extends ParolaDegistirActivity {

	public static boolean o = false;
}
