/*
 * Fragment-level component that declares many per-screen injector interfaces and wraps the
 * ConfigModule activity component. ConfigModule's fragment builder creates a new one on each
 * build. Its one declared method forwards the view-model factory request, so fragments get the
 * same set of enabled view-model names and the same kind of builder as their activity.
 */
package di;

import onboarding.OnboardingInjector;

import home.HomeDialogInjector;
import home.HomeInjector;
import home.HomePageInjector;

import settings.SettingsInjector;

import language.LanguageInjector;

import app.connect.ComponentHolder;

import feedback.FeedbackInjector;

import app.feedback.SectionInjector;

import location.PageInjector;

import premium.binding.PremiumInjector;

import app.serverlist.ServersDbRepository;
import app.serverlist.ServerListInjector;

import share.ShareInjector;

import app.speedtest2.CityServerAdapter;

import splash.SplashInjector;

import alretia.AlreTiaInjector;

import app.connection2.AuthService;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponent;

public final class ComponentWrapper implements OnboardingInjector, HomeInjector, HomeDialogInjector, HomePageInjector, SettingsInjector, LanguageInjector, ComponentHolder, FeedbackInjector, SectionInjector, PageInjector, PremiumInjector, ServerListInjector, ServersDbRepository, ShareInjector, CityServerAdapter, SplashInjector, AlreTiaInjector, AuthService, DefaultViewModelFactories.FragmentEntryPoint, FragmentComponent, GeneratedComponent {
    public final ConfigModule component;

    public ComponentWrapper(ConfigModule authModule) {
        this.component = authModule;
    }

    /**
     * Each call still yields a new factory, because ConfigModule builds a fresh map and
     * ViewModelCBuilder every time it is asked.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return component.getHiltInternalFactoryFactory();
    }
}
