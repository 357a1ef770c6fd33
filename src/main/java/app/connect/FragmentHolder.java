package app.connect;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment;

/**
 * Holds a single fragment reference for whoever needs it later. It is the connect screen's
 * install-state listener for in-app updates: a downloaded update is installed.
 */
public final class FragmentHolder implements InstallStateUpdatedListener {

    public final ConnectFragment fragment;

    public FragmentHolder(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        AppUpdateManager manager = fragment.getAppUpdateManager();
        if (state.installStatus() == InstallStatus.DOWNLOADED && manager != null) {
            manager.completeUpdate();
        }
    }
}
