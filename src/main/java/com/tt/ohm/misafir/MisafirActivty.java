/*
 * Hosts the guest screens as fragments in one container and picks the first screen from the
 * launching intent. If the "m_basvuru" extra is true it opens the application screen; if other
 * extras exist it opens the screen named by "MenuScreenName"; otherwise it opens the
 * frequently-used screen. openScreen resolves a screen name through FragmentRegistry to a class
 * name, loads that class by reflection and shows it through replaceFragment. replaceFragment
 * clears the back stack unless the new fragment is added to it. Fragments set finishOnBack, which
 * decides whether back closes the activity.
 */
package com.tt.ohm.misafir;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.tt.ohm.R;
import com.tt.ohm.services.WebRequestBaseActionBarActivity;

import android.support.v4.app.FragmentManager;
import unnamed.FragmentRegistry;
import android.support.v4.app.FragmentTransaction;

public class MisafirActivty extends WebRequestBaseActionBarActivity {

	/**
	 * When true, back finishes the activity at once instead of popping fragments.
	 */
	public boolean finishOnBack = false;
	public boolean block = false;
	/**
	 * Set before super.onPause and cleared after super.onResume, so it is true only while the
	 * activity is out of the foreground.
	 */
	public boolean isPaused;

	Resources resources;
	private ActionBar actionBar;
	LinearLayout actionLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		initActionBar();
		// This flag is tested first, so an intent that carries it never reaches openScreen, even
		// if it also has a MenuScreenName.
		if (getIntent().getBooleanExtra("m_basvuru", false)) {
			Bundle bundle = new Bundle();
			bundle.putString("MenuHeaderName", getString(R.string.hemen_basvur));
			bundle.putString("MenuScreenName", getString(R.string.hemen_basvur));
			bundle.putBoolean("m_basvuru", true);
			MisafirTelefonBasvuruFragment fragment = new MisafirTelefonBasvuruFragment();
			fragment.setArguments(bundle);
			// Passing false clears the back stack, so this first screen becomes the root.
			replaceFragment(getContainerId(), fragment, false);
		} else if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			String screenName = bundle.getString("MenuScreenName");
			openScreen(screenName, bundle, false);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("MenuHeaderName",
					getString(R.string.misafir_sikkullanilanlar_header));
			bundle.putString("MenuScreenName",
					getString(R.string.misafir_sikkullanilanlar_header));
			SikKullanilanlarMisafirFragment fragment = new SikKullanilanlarMisafirFragment();
			fragment.setArguments(bundle);
			replaceFragment(getContainerId(), fragment, false);
		}
	}

	/**
	 * From API 14 the platform content id is the container; older versions use the support action
	 * bar's content id.
	 */
	public static int getContainerId() {
		if (Build.VERSION.SDK_INT >= 14) {
			return android.R.id.content;
		} else {
			return R.id.action_bar_activity_content;
		}
	}

	@Override
	protected void onPause() {
		isPaused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	public void onBackPressed() {
		if (finishOnBack) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * With false, the whole back stack is popped first and the new fragment becomes the root. With
	 * true, the replace is recorded so back returns to the previous fragment.
	 */
	public void replaceFragment(int id, Fragment fragment, boolean addToBackStack) {
		if (!addToBackStack) {
			popAllBackStack();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(id, fragment);
		if (addToBackStack)
			transaction.addToBackStack(null);
		transaction.commit();
	}

	public void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can be null when no view has focus; the exception is swallowed, so
			// the call then does nothing.
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	public void popAllBackStack() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The count is read once before popping, because each popBackStack call is queued rather
		// than applied at once.
		int cnt = fragmentManager.getBackStackEntryCount();
		for (int i = 0; i < cnt; i++) {
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	public void openScreen(String screenName, Bundle bundle, boolean addToBackStack) {
		// An unmapped name is used as a fully qualified class name itself.
		String fragmentName = FragmentRegistry.controllerFragments.get(screenName);
		if (fragmentName == null) {
			fragmentName = screenName;
		}
		loadFragmentByClassName(fragmentName, bundle, addToBackStack);
	}

	private void loadFragmentByClassName(String fragmentName, Bundle bundle, Boolean addToBackStack) {
		Class aClass;
		ClassLoader classLoader = MisafirActivty.class.getClassLoader();
		if (fragmentName != null) {
			try {
				aClass = classLoader.loadClass(fragmentName);
				System.out.println("aClass.getName() = " + aClass.getName());
				// A fragment is made only when the loaded class name matches the requested one,
				// ignoring case. A missing class, a non-Fragment class or a failing no-arg
				// constructor is printed, and the current screen stays.
				if (fragmentName.equalsIgnoreCase(aClass.getName())) {
					Fragment fragment = (Fragment) aClass.newInstance();
					fragment.setArguments(bundle);
					replaceFragment(getContainerId(), fragment, addToBackStack.booleanValue());
				}
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Swaps the title for the R.layout.actionbar custom view and hides its menu button;
	 * actionLayout keeps that view's layout_action container.
	 */
	public void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar);
		actionBar.setDisplayShowHomeEnabled(false);
		View view = actionBar.getCustomView();
		actionLayout = (LinearLayout) view.findViewById(R.id.layout_action);
		view.findViewById(R.id.iv_menuButton).setVisibility(View.GONE);
	}

	/**
	 * Returns null until initActionBar has run.
	 */
	public View getActionBarView() {
		if (actionBar != null) {
			View view = actionBar.getCustomView();
			return view;
		}
		return null;
	}

	/**
	 * Unlike the default path in onCreate, the bundle is empty, so no MenuHeaderName or
	 * MenuScreenName is passed.
	 */
	public void showFrequentlyUsedScreen() {

		Bundle bundle = new Bundle();

		SikKullanilanlarMisafirFragment fragment = new SikKullanilanlarMisafirFragment();
		fragment.setArguments(bundle);
		replaceFragment(getContainerId(), fragment, false);
	}

}
