/*
 * Checks server list loading from start to finish. A launch toward home starts the fetch, and the
 * tests read the result from three places: the published All and Special lists in the connect view
 * model's server state, the Room table through raw SQL, and the backend's request log. Switching
 * backend availability and the system properties for a remote config file and a Firestore folder
 * selects which source answers. An after-method puts these back so the tests stay independent.
 * Suspend functions are run with runBlocking, and Room is queried on another thread.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;

import androidx.lifecycle.ViewModelProvider;

import app.connect.ConnectViewModel;
import app.model.ServerModel;
import app.servers.ServerManager;

import com.google.gson.JsonObject;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.VPNDatabase;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryServerModel;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.OperationResult;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import di.MainComponent;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import static com.valtavo.proxy.unblock.privatevpn.fastvpn.Screens.settle;

/**
 * The server list: fetched at the app's start from the backend stand-in (primary URL, else the
 * backup URL, else the Firestore document), decoded, mirrored into Room, grouped into All and
 * Special, and read back from Room when no source answers.
 */
@RunWith(AppTestRunner.class)
public class ServerListTest {

    @Before
    public void online() {
        // Every test starts with a network that reports internet, so the start can fetch.
        Screens.internet(true);
    }

    /**
     * A new folder for each test, holding the remote config and Firestore files; it is deleted
     * afterwards.
     */
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    @After
    public void restoreBackend() {
        // Turns both URLs back on and removes the file properties, whatever state the test left
        // behind.
        AppTestRunner.BACKEND.setServerListAvailable(true, true);
        System.clearProperty("firestore.dir");
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void startFillsTheListFromTheDataFile() throws Exception {
        try (ActivityController<VPNActivity> controller = home()) {
            VPNActivity activity = controller.get();
            Pair<List<CountryServerModel>, List<CountryServerModel>> lists = published(activity);

            // Android 15, no ikev2 flag: openvpn and shadowsocks servers are kept, ikev2 dropped;
            // all three are of a special kind (Stream, Sports, Stream).
            assertEquals("[Germany, Singapore, United States]", names(lists.getFirst()).toString());
            assertEquals("[Germany, Singapore, United States]", names(lists.getSecond()).toString());
            // The first server of the first country, Germany; the checks show that its credentials
            // and config text survived decoding.
            ServerModel frankfurt = lists.getFirst().get(0).getServersList().get(0);
            assertEquals("Germany", frankfurt.getCountryName());
            assertEquals("Frankfurt", frankfurt.getCityName());
            assertEquals("127.0.10.11", frankfurt.getIpaddress());
            assertEquals("de-free-user", frankfurt.getUsername());
            assertEquals("de-free-pass", frankfurt.getPassword());
            assertTrue(frankfurt.getServerContent().contains("remote 127.0.10.11 1194"));

            // Ids, cities and addresses in the Room table, in id order, match the published list,
            // which shows it was mirrored.
            assertEquals("[101:Frankfurt:127.0.10.11, 201:Singapore:127.0.20.21, 301:New York:127.0.30.31]",
                    rows(activity, "SELECT id, city_name, ip_address FROM servers_list ORDER BY id"));
            // The start asked the primary URL.
            assertTrue(AppTestRunner.BACKEND.requests().contains("GET /api/android/servers"));
        }
    }

    @Test
    public void primaryDownFallsBackToBackupThenFirestore() throws Exception {
        try (ActivityController<VPNActivity> controller = home()) {
            VPNActivity activity = controller.get();
            published(activity);
            ConnectViewModel connect = new ViewModelProvider(activity).get(ConnectViewModel.class);
            ServerManager manager = connect.getServersRepository();

            // Primary URL down, backup URL up.
            AppTestRunner.BACKEND.setServerListAvailable(false, true);
            // The request count before the fetch, so only this fetch's requests are compared
            // below.
            int before = AppTestRunner.BACKEND.requests().size();
            assertEquals("[Frankfurt, Singapore, New York]", cities(fetch(manager)).toString());
            List<String> asked = new ArrayList<>();
            for (String r : AppTestRunner.BACKEND.requests().subList(before, AppTestRunner.BACKEND.requests().size())) {
                // Keeps only server-list requests, so other calls made in the meantime do not
                // upset the comparison.
                if (r.startsWith("GET /api/android/servers")) asked.add(r);
            }
            // The primary was tried and failed, then the backup answered.
            assertEquals("[GET /api/android/servers, GET /api/android/servers/backup]", asked.toString());

            // Both URLs down: the document named by the remote value firestore_key_v7 in the
            // collection from the native library, its field holding the list as JSON text.
            AppTestRunner.BACKEND.setServerListAvailable(false, false);
            File config = files.newFile("remoteconfig.json");
            Files.write(config.toPath(), "{\"ad_release_141_2_3_1\":{\"firestore_key_v7\":{\"show\":true,\"adId\":\"list_v7\"}}}"
                    .getBytes(StandardCharsets.UTF_8));
            System.setProperty("remoteconfig.file", config.getAbsolutePath());
            File store = files.newFolder("firestore");
            JsonObject document = new JsonObject();
            // The document's servers_json field holds the same JSON the backend serves, so the
            // same cities are expected back.
            document.addProperty("servers_json", AppTestRunner.BACKEND.serverListJson());
            new File(store, "server_lists").mkdirs();
            // Document list_v7 in collection server_lists, stored as one JSON file.
            Files.write(new File(store, "server_lists/list_v7.json").toPath(), document.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("firestore.dir", store.getAbsolutePath());
            // Reloads the remote config after the property is set, so the fetch below sees
            // firestore_key_v7.
            ServerListTest.<Unit>call(c -> connect.getRemoteConfigRepository().loadAdConfig(c));

            assertEquals("[Frankfurt, Singapore, New York]", cities(fetch(manager)).toString());
            // A fresh fetch, which also confirms that credentials come through the Firestore path.
            assertEquals("de-free-user", fetch(manager).get(0).getUsername());
        }
    }

    @Test
    public void restartWithNoSourceReadsTheRoomMirror() throws Exception {
        try (ActivityController<VPNActivity> controller = home()) {
            published(controller.get());
            // Renames one mirrored row, so seeing Mirror later proves the list came from Room and
            // not from a fetch.
            rows(controller.get(), "UPDATE servers_list SET city_name = 'Mirror' WHERE id = 201");
        }
        // Both URLs down and no Firestore folder set, so the second start has no remote source.
        AppTestRunner.BACKEND.setServerListAvailable(false, false);
        try (ActivityController<VPNActivity> controller = home()) {
            Pair<List<CountryServerModel>, List<CountryServerModel>> lists = published(controller.get());
            assertEquals("[Germany, Singapore, United States]", names(lists.getFirst()).toString());
            // Index 1 is Singapore, the row with id 201 that was renamed.
            assertEquals("Mirror", lists.getFirst().get(1).getServersList().get(0).getCityName());
        }
    }

    @Test
    public void premiumUsersLaterStartLoadsTheList() {
        // A first start that restores the purchase and is then closed.
        Screens.premium("token-servers");
        // commit stores the flag before the launch below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_privacy_policy_shown", true).commit();
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            assertEquals("[Germany, Singapore, United States]", names(published(controller.get()).getFirst()).toString());
        } finally {
            // In finally, so the purchase cannot leak into later tests even when the assertion
            // fails.
            com.android.billingclient.api.BillingClient.clearTestPurchases();
        }
    }

    /** Starts the app on the home screen (the start that loads the servers). */
    private static ActivityController<VPNActivity> home() {
        // An explicit intent with SHOULD_START_FROM_MAIN set, unlike the launcher intent that
        // Screens.launch uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VPNActivity.class)
                .putExtra("SHOULD_START_FROM_MAIN", true);
        return Robolectric.buildActivity(VPNActivity.class, intent).setup();
    }

    /** Waits until a load publishes the server list (All, Special). */
    @SuppressWarnings("unchecked")
    private static Pair<List<CountryServerModel>, List<CountryServerModel>> published(VPNActivity activity) {
        ConnectViewModel connect = new ViewModelProvider(activity).get(ConnectViewModel.class);
        // Up to 300 rounds, each with 100 ms of looper time and about 70 ms of real sleep; the
        // loop returns as soon as the state is Success.
        for (int i = 0; i < 300; i++) {
            settle(100);
            sleep(50);
            OperationResult<?> state = connect.getServersRepository().getServersState().getValue();
            if (state instanceof OperationResult.Success) {
                // The unchecked cast assumes Success carries the (All, Special) pair.
                return (Pair<List<CountryServerModel>, List<CountryServerModel>>) ((OperationResult.Success<?>) state).getData();
            }
        }
        // The failure message carries the last state seen, to show where loading stopped.
        throw new AssertionError("no server list: " + connect.getServersRepository().getServersState().getValue());
    }

    /** Runs a suspend function of the app to its end. */
    private static <T> T call(Function1<Continuation<? super T>, Object> block) throws InterruptedException {
        // runBlocking passes its continuation to block, which gives it to the suspend function as
        // that function's last Java parameter, and blocks this thread until the function
        // completes.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> block.invoke(cont));
    }

    /** One run of the app's fetch chain (primary, backup, Firestore). */
    private static List<ServerModel> fetch(ServerManager manager) throws InterruptedException {
        // Called directly, outside the app's start, so each call is one separate run of the chain.
        return call(manager::fetchServers);
    }

    private static List<String> cities(List<ServerModel> servers) {
        List<String> out = new ArrayList<>();
        for (ServerModel s : servers) out.add(s.getCityName());
        return out;
    }

    private static List<String> names(List<CountryServerModel> countries) {
        List<String> out = new ArrayList<>();
        for (CountryServerModel c : countries) out.add(c.getCountryName());
        return out;
    }

    /** Runs SQL on the app's Room database off the main thread (as Room asks); the rows as "a:b:c". */
    private static String rows(VPNActivity activity, String sql) throws Exception {
        // The database comes from the provider of the application's graph.
        MainComponent graph = (MainComponent) ((ApplicationClass) activity.getApplication()).generatedComponent();
        VPNDatabase db = graph.vpnDatabaseProvider.get();
        Callable<List<String>> read = () -> {
            List<String> out = new ArrayList<>();
            // No bind arguments, since the SQL has none; an UPDATE yields no rows and so gives [].
            try (Cursor c = db.query(sql, null)) {
                while (c.moveToNext()) {
                    List<String> row = new ArrayList<>();
                    // Every column is read as a string and the columns are joined with colons, so
                    // id 101 becomes 101:Frankfurt:127.0.10.11.
                    for (int i = 0; i < c.getColumnCount(); i++) row.add(c.getString(i));
                    out.add(String.join(":", row));
                }
            }
            return out;
        };
        // A new single-thread executor keeps Room off the main thread; get waits for it and
        // rethrows a failure wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(read).get().toString();
    }

    /** Real time for the loads on the IO threads (their ping pauses are random). */
    private static void sleep(long millis) {
        try {
            // Real sleep, because settle moves only the looper clock and the IO threads need wall
            // time.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
