package com.tt.ohm.bizeulasin;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the contact tests do as a user: log in (choosing the line when the user has two), open a
 * screen the way a side-menu leaf does, fill fields, pick spinner rows, tap the header button and
 * the dialog's OK button, and stand where the phone's GPS says.
 */
final class ContactScreens {

    final MenuPageActivity menu;

    private ContactScreens(MenuPageActivity menu) {
        this.menu = menu;
    }

    static ContactScreens login(String userCode, String password, int lineIndex) {
        return new ContactScreens(AppDriver.login(userCode, password, lineIndex));
    }

    /** Opens a screen as a side-menu leaf does, with the menu item's text as the header. */
    Fragment open(String screenKey) {
        return AppDriver.open(menu, screenKey);
    }

    Fragment screen() {
        return AppDriver.content(menu);
    }

    View find(int id) {
        return screen().getView().findViewById(id);
    }

    void type(int id, String text) {
        AppDriver.type(find(id), text);
    }

    /** Picks the spinner row showing the given text. */
    void pick(int spinnerId, String text) {
        Spinner spinner = (Spinner) find(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                AppDriver.settle();
                return;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    /** Taps the header's action button. */
    void tapAction() {
        menu.getActionBarView().findViewById(R.id.iv_action).performClick();
        AppDriver.settle();
    }

    List<String> dialog() {
        return AppDriver.dialogTexts(menu);
    }

    void tapDialogOk() {
        AppDriver.closeDialog(menu);
    }

    String text(int stringId) {
        return menu.getString(stringId);
    }

    /** The GPS gives a fix at this place. */
    void standAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) menu.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppDriver.settle();
    }

    /** The map the current screen shows (the map stand-in keeps its markers). */
    GoogleMap map() {
        GoogleMap map = null;
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            map = f instanceof SupportMapFragment ? ((SupportMapFragment) f).getMap() : map;
        }
        return map;
    }

    List<String> markerTitles() {
        List<String> titles = new ArrayList<String>();
        for (Marker marker : map().getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }
}
