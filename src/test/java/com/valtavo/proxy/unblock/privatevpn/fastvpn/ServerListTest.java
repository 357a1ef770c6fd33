package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import androidx.lifecycle.ViewModelProvider;

import app.connect.ConnectViewModel;
import app.model.ServerModel;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.VPNDatabase;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryServerModel;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.OperationResult;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import di.MainComponent;

import kotlin.Pair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * The server list: fetched at the app's start from the backend stand-in (primary URL, else the
 * backup URL, else the Firestore document), decoded, mirrored into Room, grouped into All and
 * Special, and read back from Room when no source answers.
 */
@RunWith(AppTestRunner.class)
public class ServerListTest {

    @After
    public void restoreBackend() {
        AppTestRunner.BACKEND.setServerListAvailable(true, true);
    }

    @Test
    public void startFillsTheListFromTheDataFile() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            Pair<List<CountryServerModel>, List<CountryServerModel>> lists = startAndWait(activity);

            // Android 15, no ikev2 flag: openvpn and shadowsocks servers are kept, ikev2 dropped.
            assertEquals("[Germany, Singapore, United States]", names(lists.getFirst()).toString());
            assertEquals("[Germany, Singapore, United States]", names(lists.getSecond()).toString());
            ServerModel frankfurt = lists.getFirst().get(0).getServersList().get(0);
            assertEquals("Frankfurt", frankfurt.getCityName());
            assertEquals("127.0.10.11", frankfurt.getIpaddress());
            assertEquals("de-free-user", frankfurt.getUsername());
            assertTrue(frankfurt.getServerContent().contains("remote 127.0.10.11 1194"));

            assertEquals("[101:Frankfurt:127.0.10.11, 201:Singapore:127.0.20.21, 301:New York:127.0.30.31]",
                    rows(activity).toString());
        }
    }

    /** Taps "agree" on the splash and waits until the server list is published. */
    @SuppressWarnings("unchecked")
    private static Pair<List<CountryServerModel>, List<CountryServerModel>> startAndWait(VPNActivity activity) {
        activity.findViewById(R.id.agree_button).performClick();
        ConnectViewModel connect = new ViewModelProvider(activity).get(ConnectViewModel.class);
        for (int i = 0; i < 300; i++) {
            settle(100);
            OperationResult<?> state = connect.getServersRepository().getServersState().getValue();
            if (state instanceof OperationResult.Success && Screens.destination(activity).getId() == R.id.connectFragment) {
                return (Pair<List<CountryServerModel>, List<CountryServerModel>>) ((OperationResult.Success<?>) state).getData();
            }
        }
        throw new AssertionError("no server list; at " + Screens.destination(activity)
                + ", state " + connect.getServersRepository().getServersState().getValue());
    }

    private static List<String> names(List<CountryServerModel> countries) {
        List<String> out = new ArrayList<>();
        for (CountryServerModel c : countries) out.add(c.getCountryName());
        return out;
    }

    /** The stored rows of servers_list, "id:city:address", read off the main thread as Room asks. */
    private static List<String> rows(VPNActivity activity) throws Exception {
        MainComponent graph = (MainComponent) ((ApplicationClass) activity.getApplication()).generatedComponent();
        VPNDatabase db = graph.vpnDatabaseProvider.get();
        Callable<List<String>> read = () -> {
            List<String> out = new ArrayList<>();
            try (Cursor c = db.query("SELECT id, cityName, ipaddress FROM servers_list ORDER BY id", null)) {
                while (c.moveToNext()) out.add(c.getInt(0) + ":" + c.getString(1) + ":" + c.getString(2));
            }
            return out;
        };
        return Executors.newSingleThreadExecutor().submit(read).get();
    }

    private static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
