/*
 * Drives the guest activity's map tiles under Robolectric and controls location through the shadow
 * LocationManager. openWithGps turns the network provider off and GPS on before the tile is
 * tapped. openAt then delivers a GPS fix and settles, so each map test reads a screen that has
 * already reacted to that fix. Markers are compared by title and in order. The last two tests
 * never deliver a fix: one has both providers off, and one leaves the screen and then runs the
 * clock past AppConstants.LOCATION_TIMEOUT.
 */
package com.tt.ohm.misafir;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.tt.ohm.AppDriver;
import com.tt.ohm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From a GPS fix in Şişli, the nearest offices and the member and on-duty pharmacies on
 * the map; the pharmacy list's ticks show only the ticked ones on the map. With the location
 * services off the map asks for them and leaves for the system settings.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestMapTest {

    /** Opens the tile with only GPS on. */
    private static MisafirActivty openWithGps(String tile) {
        MisafirActivty guest = Guest.menu();
        LocationManager locations = (LocationManager) guest.getSystemService(Context.LOCATION_SERVICE);
        // Provider states are set before Guest.tile because the tile checks them as it opens: with
        // both off, as in the location-off test, the request dialog appears straight from the tap.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Guest.tile(guest, tile);
        return guest;
    }

    /** Opens the tile with only GPS on, then the phone gets a GPS fix. */
    private static MisafirActivty openAt(String tile) {
        MisafirActivty guest = openWithGps(tile);
        LocationManager locations = (LocationManager) guest.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.0500);
        fix.setLongitude(28.9900);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners the screen registered, and
        // AppDriver.settle runs the work this starts, so markers and camera are in place before
        // any assertion.
        shadowOf(locations).simulateLocation(fix);
        AppDriver.settle();
        return guest;
    }

    private static List<String> titles(List<Marker> markers) {
        // Keeps the markers' order, so the assertions check the order of the titles as well as
        // which ones are shown.
        List<String> titles = new ArrayList<String>();
        for (Marker marker : markers) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void nearestOfficesShowOnTheMapAroundTheUser() {
        MisafirActivty guest = openAt("En Yakın Ofis");
        // The tile's screen is the fragment placed in the activity's content view, and its map
        // field is read directly.
        MisafirEnYakinOfisBayiFragment screen = (MisafirEnYakinOfisBayiFragment) guest.getSupportFragmentManager().findFragmentById(android.R.id.content);

        assertEquals(Arrays.asList("Şişli", "Beşiktaş İletişim", "Üsküdar Telekom Bayi", "Kadıköy", "Bakırköy"), titles(screen.map.getMarkers()));
        // The camera centres on the fix itself, and the zero delta demands a zoom of exactly 12.
        assertEquals(new LatLng(41.05, 28.99), screen.map.getCameraPosition().target);
        assertEquals(12f, screen.map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void memberPharmaciesShowOnTheMapAndTheTickedOnesAlone() {
        MisafirActivty guest = openAt("Üye Eczaneler");
        MisafirUyeEczaneFragment screen = (MisafirUyeEczaneFragment) guest.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(Arrays.asList("Şifa", "Moda"), titles(screen.googleMap.getMarkers()));

        // Opening the list and pressing the action before ticking anything gives the
        // pharmacy-choice prompt, which is closed and its text checked.
        guest.findViewById(R.id.eczane_listele).performClick();
        Guest.action(guest);
        assertEquals("Eczane Seçiniz", AppDriver.closeDialog(guest).get(0));
        ListView list = (ListView) guest.findViewById(R.id.eczaneListView);
        assertTrue(AppDriver.visibleTexts(guest).containsAll(Arrays.asList("Şifa", "2122313344", "Moda", "2163365544")));
        // getChildAt(1) is the second visible row, Moda; clicking its radio button ticks it, and
        // the next action applies the tick to the map.
        list.getChildAt(1).findViewById(R.id.radio_button_listview_item_eczane).performClick();
        AppDriver.settle();
        Guest.action(guest);

        assertEquals(Arrays.asList("Moda"), titles(screen.googleMap.getMarkers()));
        // With only Moda left, the camera moves from the fix to Moda's own position.
        assertEquals(new LatLng(40.985, 29.027), screen.googleMap.getCameraPosition().target);
    }

    @Test
    public void onDutyPharmacyOfTodayShowsOnTheMap() {
        MisafirActivty guest = openAt("Nöbetçi Eczaneler");
        MisafirUyeEczaneFragment screen = (MisafirUyeEczaneFragment) guest.getSupportFragmentManager().findFragmentById(android.R.id.content);

        assertEquals(1, screen.googleMap.getMarkers().size());
        guest.findViewById(R.id.eczane_listele).performClick();
        AppDriver.settle();
        // Compares the list with the marker's title instead of a fixed name, because the on-duty
        // pharmacy changes with the day.
        assertTrue(AppDriver.visibleTexts(guest).contains(screen.googleMap.getMarkers().get(0).getTitle()));
    }

    @Test
    public void officesWithLocationOffOpenTheLocationSettingsAndGoBackToTheMenu() {
        MisafirActivty guest = Guest.menu();
        LocationManager locations = (LocationManager) guest.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Guest.tile(guest, "En Yakın Ofis");

        // Closing the request dialog starts the system location settings and leaves the menu
        // showing again.
        assertEquals(guest.getString(R.string.lokasyon_servisini_aciniz), AppDriver.closeDialog(guest).get(0));
        Intent settings = shadowOf(guest).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertTrue(AppDriver.visibleTexts(guest).contains("En Yakın Ofis"));
    }

    @Test
    public void leavingTheOfficesBeforeAFixStopsTheLocationSearch() {
        MisafirActivty guest = openWithGps("En Yakın Ofis");
        guest.onBackPressed();
        AppDriver.settle();
        // Runs the main looper one second past the location timeout, so any timeout callback still
        // pending would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.LOCATION_TIMEOUT + 1000));

        // No timeout dialog appeared, and no location listener stayed registered after the screen
        // was left.
        assertTrue(AppDriver.dialogTexts(guest).isEmpty());
        LocationManager locations = (LocationManager) guest.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }
}
