package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.languages_fragment

/** The language screen keeps its state in the fragment and the prefs; its view model holds none. */
class LanguageViewModel : app.ui.ViewModel()
