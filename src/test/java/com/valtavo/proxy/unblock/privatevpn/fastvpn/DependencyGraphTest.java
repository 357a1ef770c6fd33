/*
 * Starts the launcher activity and checks that its view models were built from the application's
 * dependency graph. The connect view model's servers database repository and premium config loader
 * must be the very objects the graph's providers return, and a billing view model must be
 * obtainable from the same activity.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.lifecycle.ViewModelProvider;

import app.billing.BillingViewModel;
import app.connect.ConnectViewModel;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import di.MainComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/** The application builds the Hilt graph at start and the activity's view models come from it. */
@RunWith(AppTestRunner.class)
public class DependencyGraphTest {
    @Test
    public void activityViewModelsHoldTheGraphsSingletons() {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            MainComponent graph = (MainComponent) ((ApplicationClass) activity.getApplication()).generatedComponent();
            ConnectViewModel connect = new ViewModelProvider(activity).get(ConnectViewModel.class);
            // assertSame compares identity, so this passes only if the provider hands back the
            // same object the view model's repository already holds.
            assertSame(graph.serversDbRepositoryProvider.get(), connect.getServersRepository().getServersDBRepo());
            assertSame(graph.premiumConfigLoaderProvider.get(), connect.getRemoteSplashPremiumExpRepository());
            assertNotNull(new ViewModelProvider(activity).get(BillingViewModel.class));
        }
    }
}
