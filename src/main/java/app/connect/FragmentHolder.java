package app.connect;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment;

/**
 * Holds a single fragment reference for whoever needs it later.
 */
public final class FragmentHolder {

    public final ConnectFragment fragment;

    public FragmentHolder(ConnectFragment fragment) {
        this.fragment = fragment;
    }
}
