/*
 * A stateless function object that inflates the settings screen's binding wherever a Kotlin
 * (inflater, parent, attach) -> binding function is expected.
 */
package settings;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import databinding.SettingsFragmentBinding;
import kotlin.jvm.functions.Function3;

/** The settings screen's binding inflater (SettingsFragmentBinding::inflate). */
public final class SettingsScreenConfig implements Function3<LayoutInflater, ViewGroup, Boolean, SettingsFragmentBinding> {
    /**
     * One shared instance is enough because invoke keeps no state.
     */
    public static final SettingsScreenConfig INSTANCE = new SettingsScreenConfig();

    private SettingsScreenConfig() {
    }

    @Override
    public SettingsFragmentBinding invoke(LayoutInflater inflater, ViewGroup parent, Boolean attachToParent) {
        // When attachToParent is true, the inflated root is also added to parent, as view
        // binding's inflate does.
        return SettingsFragmentBinding.inflate(inflater, parent, attachToParent);
    }
}
