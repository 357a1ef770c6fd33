/*
 * Robolectric tests of the server picker reached from the home screen's region row. Each test
 * starts VPNActivity through home(), which blocks until the ConnectViewModel repository reports
 * OperationResult.Success. The tests then click views and let Screens.settle run the main looper.
 * page() finds a tab's page by walking three levels of fragment managers, and rows are tapped by
 * climbing from a matching TextView to the child of its RecyclerView. Results are read from the
 * nav destination, the visible texts, the JSON stored under SELECTED_SERVER_UP in default
 * SharedPreferences, and the backend's request log.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.connect.ConnectViewModel;
import app.serverlist.GroupedServersFragment;
import app.serverlist.ServerListFragment;

import com.google.android.material.tabs.TabLayout;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.OperationResult;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import static com.valtavo.proxy.unblock.privatevpn.fastvpn.Screens.settle;

/**
 * The server screen, opened from the home screen's region picker: both tabs list the stand-in's
 * servers, search narrows them, a free server is selected and shown on home, a premium one is
 * refused to a free user, and the user's choice survives a refresh while disconnected.
 */
@RunWith(AppTestRunner.class)
public class ServerSelectionTest {

    /** The device is online (Robolectric's default network has no internet capability). */
    @Before
    public void online() {
        // Runs before every test, so no test that needs the server fetch starts with the network
        // reported off.
        Screens.internet(true);
    }

    @Test
    public void bothTabsListTheServersAndSearchNarrowsThem() {
        // Try-with-resources closes the controller after the assertions, even when one fails, so
        // each test ends its own activity.
        try (ActivityController<VPNActivity> controller = home()) {
            VPNActivity activity = controller.get();
            openServers(activity);
            // Only the All tab's page is read, because the pager keeps both pages laid out and
            // texts from the whole window would mix in the Special tab's rows.
            List<String> all = tabTexts(activity, ServerListFragment.class);
            assertTrue(all.toString(), all.containsAll(List.of("Germany", "Singapore", "United States")));

            // Special groups the servers by use (the stand-in's ikev2 Game server is not served).
            selectTab(activity, 1);
            // Tapping the Streaming group must leave its city names, such as Frankfurt and New
            // York, visible beside the group names asserted below.
            tapRow(activity, "Streaming");
            List<String> special = tabTexts(activity, GroupedServersFragment.class);
            assertTrue(special.toString(), special.containsAll(List.of("Streaming", "Frankfurt", "New York", "Sports")));

            selectTab(activity, 0);
            // The search icon reveals edtSearch, and the short settle lets it appear before text
            // is entered.
            activity.findViewById(R.id.ivSearch).performClick();
            settle(300);
            EditText search = activity.findViewById(R.id.edtSearch);
            search.setText("sing");
            // One second of looper time lets the filter apply and the list redraw before its texts
            // are read.
            settle(1000);
            List<String> found = tabTexts(activity, ServerListFragment.class);
            assertTrue(found.toString(), found.contains("Singapore"));
            // The negative checks matter, because a filter that ignored the query would still pass
            // the contains check.
            assertFalse(found.toString(), found.contains("Germany"));
            assertFalse(found.toString(), found.contains("United States"));

            // Both tabs share one EditText, so the new query is set after switching to Special and
            // is read from the grouped page.
            selectTab(activity, 1);
            search.setText("york");
            settle(1000);
            found = tabTexts(activity, GroupedServersFragment.class);
            // With "york", the Streaming group must remain together with the visible text "[1]",
            // and Sports, which has no match, must be gone.
            assertTrue(found.toString(), found.containsAll(List.of("Streaming", "[1]")));
            assertFalse(found.toString(), found.contains("Sports"));
        }
    }

    @Test
    public void pickingAFreeServerSavesItAndReturnsHome() throws Exception {
        try (ActivityController<VPNActivity> controller = home()) {
            VPNActivity activity = controller.get();
            openServers(activity);
            tapRow(activity, "Singapore");   // the country row opens its cities
            // tapCity uses the last match because the country title and the city row both read
            // Singapore, and the city comes later in the view tree.
            tapCity(activity, "Singapore");

            // A free pick navigates back to connectFragment and stores id 201. Home then shows the
            // country and city joined by " - ".
            assertEquals(R.id.connectFragment, Screens.destination(activity).getId());
            assertEquals(201, selected().getInt("id"));
            assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains("Singapore - Singapore"));
        }
    }

    @Test
    public void premiumServerIsNotSelectedForAFreeUser() throws Exception {
        try (ActivityController<VPNActivity> controller = home()) {
            VPNActivity activity = controller.get();
            // This is the id saved before the tap. selected() fails the test here if startup chose
            // nothing.
            int before = selected().getInt("id");
            openServers(activity);
            tapRow(activity, "United States");
            tapCity(activity, "New York");

            // New York leads to premiumFragment instead of home, and the stored selection must
            // stay unchanged.
            assertEquals(R.id.premiumFragment, Screens.destination(activity).getId());
            assertEquals(before, selected().getInt("id"));
        }
    }

    @Test
    public void choiceIsKeptAcrossARefreshWhileDisconnected() throws Exception {
        // Singapore saved; the best server for this location (DE) would be Frankfurt.
        prefs().edit().putString("SELECTED_SERVER_UP", "{\"id\":201,\"countryName\":\"Singapore\","
                + "\"cityName\":\"Singapore\",\"protocol\":\"shadowsocks\",\"type\":\"free\"}").commit();
        // The selection is written with commit(), which is synchronous, so it is in place before
        // home() creates the activity.
        try (ActivityController<VPNActivity> controller = home()) {
            VPNActivity activity = controller.get();
            // Startup must keep the saved choice rather than replace it with the location's best
            // server.
            assertEquals(201, selected().getInt("id"));
            openServers(activity);
            // Pull to refresh on the All tab: the list is fetched again.
            int fetches = serverFetches();
            // setRefreshing(true) only shows the spinner and does not call the listener. The
            // private mListener field is therefore read by reflection and invoked, as a user's
            // pull would invoke it.
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
            swipe.setRefreshing(true); // the user's pull: the spinner, then the listener
            Field listener = swipe.getClass().getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            // Polls up to 100 times, 100 ms of looper time each, until the backend logs one more
            // servers request.
            for (int i = 0; i < 100 && serverFetches() == fetches; i++) settle(100);
            assertTrue("no refetch", serverFetches() > fetches);
            // The repository must reach Success again. A further second lets the refreshed list be
            // applied before the stored id is checked.
            waitForServers(activity);
            settle(1000);
            assertEquals(201, selected().getInt("id"));
        }
    }

    /** Starts the app on the home screen (SHOULD_START_FROM_MAIN) and waits for the server list. */
    private static ActivityController<VPNActivity> home() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VPNActivity.class)
                .putExtra("SHOULD_START_FROM_MAIN", true);
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // the server wait begins.
        ActivityController<VPNActivity> controller = Robolectric.buildActivity(VPNActivity.class, intent).setup();
        waitForServers(controller.get());
        // Every test begins from connectFragment, so the UI steps can assume the home screen's
        // views exist.
        assertEquals(R.id.connectFragment, Screens.destination(controller.get()).getId());
        return controller;
    }

    private static void waitForServers(VPNActivity activity) {
        // The ViewModel is requested with the activity as owner, so this gives the activity-scoped
        // ConnectViewModel and its repository state.
        ConnectViewModel connect = new ViewModelProvider(activity).get(ConnectViewModel.class);
        for (int i = 0; i < 600; i++) { // up to 30 s of real time for the fetch, decoding and Room
            // Real sleeps let the fetch, decoding and Room work progress on their own threads,
            // while idleFor runs the main-looper tasks they post. At 600 passes of 50 ms, the wait
            // is bounded at 30 s of real time.
            sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (connect.getServersRepository().getServersState().getValue() instanceof OperationResult.Success) return;
        }
        // The failure message includes the last state and the backend's request log, which tells a
        // missing request apart from a failed one.
        throw new AssertionError("no server list: " + connect.getServersRepository().getServersState().getValue() + " requests " + AppTestRunner.BACKEND.requests());
    }

    private static void openServers(VPNActivity activity) {
        // Clicking regionLayout must land on serversFragment once 1500 ms have been settled.
        activity.findViewById(R.id.regionLayout).performClick();
        settle(1500);
        assertEquals(R.id.serversFragment, Screens.destination(activity).getId());
    }

    private static void selectTab(VPNActivity activity, int index) {
        TabLayout tabs = activity.findViewById(R.id.serverTypeTabs);
        // The click goes to the tab's own view, so it passes through TabLayout's click handling
        // just as a finger tap would.
        tabs.getTabAt(index).view.performClick();
        settle(1500);
    }

    /** Taps the row (the nearest list item) holding a visible text on the shown tab. */
    private static void tapRow(VPNActivity activity, String text) {
        TabLayout tabs = activity.findViewById(R.id.serverTypeTabs);
        // The selected tab decides which page is searched: position 0 searches the All list, and
        // any other position searches the grouped list.
        View label = find(page(activity, tabs.getSelectedTabPosition() == 0
                ? ServerListFragment.class : GroupedServersFragment.class), text);
        if (label == null) throw new AssertionError("no '" + text + "' in " + Screens.texts(activity));
        View row = label;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        settle(1000);
    }

    /** Taps the city row inside an opened country of the All tab (the innermost list's item). */
    private static void tapCity(VPNActivity activity, String city) {
        View row = null;
        // The climb starts from the last match, so the nested city row wins over a same-named
        // country title. If the walk reaches a parent that is not a View, row stays null and the
        // assertion below reports it.
        for (View v = lastMatch(page(activity, ServerListFragment.class), city); v != null && v.getParent() instanceof View; ) {
            if (v.getParent() instanceof RecyclerView) {
                row = v;
                break;
            }
            v = (View) v.getParent();
        }
        if (row == null) throw new AssertionError("no city '" + city + "' in " + Screens.texts(activity));
        row.performClick();
        // A longer settle covers the navigation that follows a city pick.
        settle(2000);
    }

    private static View find(View v, String text) {
        // Hidden subtrees are skipped, so collapsed rows and a hidden search bar never match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Only the whole text matches, so "Singapore" does not match "Singapore - Singapore".
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), text);
                // The search is depth-first and the first hit wins, meaning the earliest match in
                // child order.
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The deepest-last visible view with the text (a city row comes after its country's title). */
    private static View lastMatch(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // This view is only a candidate: any match among its children, taken in order, replaces
        // it, so the result is the last match in depth-first order.
        View hit = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v : null;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = lastMatch(g.getChildAt(i), text);
                if (child != null) hit = child;
            }
        }
        return hit;
    }

    private static int serverFetches() {
        int n = 0;
        // The count includes the startup fetch, so only the difference between two counts shows a
        // refetch.
        for (String r : AppTestRunner.BACKEND.requests()) if (r.contains("/api/android/servers")) n++;
        return n;
    }

    /** The visible texts of one tab's page (the pager keeps both pages laid out). */
    private static List<String> tabTexts(VPNActivity activity, Class<? extends Fragment> tab) {
        return Screens.texts(page(activity, tab));
    }

    private static View page(VPNActivity activity, Class<? extends Fragment> tab) {
        // Walks from the nav host to the screen it shows, then to that screen's pager pages, and
        // returns the first page of the requested class.
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment screen : host.getChildFragmentManager().getFragments()) {
                for (Fragment page : screen.getChildFragmentManager().getFragments()) {
                    // requireView throws if the page has no view yet.
                    if (tab.isInstance(page)) return page.requireView();
                }
            }
        }
        throw new AssertionError("no " + tab.getSimpleName() + " page");
    }

    private static SharedPreferences prefs() {
        Application app = RuntimeEnvironment.getApplication();
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static JSONObject selected() throws Exception {
        // A missing value fails here with a clear message instead of surfacing as a JSON parse
        // error.
        String json = prefs().getString("SELECTED_SERVER_UP", null);
        assertTrue("nothing selected", json != null);
        return new JSONObject(json);
    }

    private static void sleep(long millis) {
        try {
            // Sleeps in real time, which the paused looper clock does not count. An interrupt is
            // rethrown unchecked so callers need no throws clause.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
