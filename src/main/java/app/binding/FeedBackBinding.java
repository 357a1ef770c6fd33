/*
 * Holds the views of the feedback screen, each under two final fields: one named after the
 * layout's own ID and one under the name the screen's code reads. The static inflate hands all the
 * work to FeedbackBindingInflater. The public constructor only stores the references it is given
 * and looks nothing up. Both names of a pair hold one object, so a listener or state set through
 * either name acts on the same view, and getRoot returns the ConstraintLayout passed first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.feedback.FeedbackBindingInflater;

/**
 * Binding of the feedback screen (fragment_feedback), built by app.feedback.FeedbackBindingInflater.
 * The screen reads the buttons under its own names: backButton (= imgBack), btnAppCrashes,
 * btnMissServer (missing location), btnProtocol, btnOther (= help center), btnPurchase
 * (= premolem), btnAds (= reportAd), btnConnectivityIssue (= support); buttonGroup is the scroll
 * view whose first child holds the category buttons, rootFeedback the root.
 */
public final class FeedBackBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageButton imgBack;
    public final MaterialButton btnFeedbackCrash;
    public final MaterialButton btnFeedbackLocation;
    public final MaterialButton btnFeedbackProtocol;
    public final MaterialButton btnHelpCenter;
    public final MaterialButton btnPremolem;
    public final MaterialButton btnReportAd;
    public final MaterialButton btnSupport;
    public final ScrollView nestedScrollView;
    public final ConstraintLayout rootFeedback;

    public final ImageButton backButton;
    public final MaterialButton btnAppCrashes;
    public final MaterialButton btnMissServer;
    public final MaterialButton btnProtocol;
    public final MaterialButton btnOther;
    public final MaterialButton btnPurchase;
    public final MaterialButton btnAds;
    public final MaterialButton btnConnectivityIssue;
    public final ScrollView buttonGroup;

    /**
     * Arguments are stored as given, with no null check. Eight of the parameters are
     * MaterialButton, so their order decides which button lands in which field: passing btnSupport
     * where btnReportAd belongs still compiles, but then btnAds and btnConnectivityIssue point at
     * the wrong buttons.
     */
    public FeedBackBinding(ConstraintLayout rootView, ImageButton imgBack, MaterialButton btnFeedbackCrash,
                           MaterialButton btnFeedbackLocation, MaterialButton btnFeedbackProtocol,
                           MaterialButton btnHelpCenter, MaterialButton btnPremolem, MaterialButton btnReportAd,
                           MaterialButton btnSupport, ScrollView nestedScrollView, ConstraintLayout rootFeedback) {
        this.rootView = rootView;
        this.imgBack = imgBack;
        this.btnFeedbackCrash = btnFeedbackCrash;
        this.btnFeedbackLocation = btnFeedbackLocation;
        this.btnFeedbackProtocol = btnFeedbackProtocol;
        this.btnHelpCenter = btnHelpCenter;
        this.btnPremolem = btnPremolem;
        this.btnReportAd = btnReportAd;
        this.btnSupport = btnSupport;
        this.nestedScrollView = nestedScrollView;
        this.rootFeedback = rootFeedback;
        // The second set copies the references just assigned above, so imgBack == backButton,
        // btnFeedbackCrash == btnAppCrashes and so on; no extra view is found or created.
        this.backButton = imgBack;
        this.btnAppCrashes = btnFeedbackCrash;
        this.btnMissServer = btnFeedbackLocation;
        this.btnProtocol = btnFeedbackProtocol;
        this.btnOther = btnHelpCenter;
        this.btnPurchase = btnPremolem;
        this.btnAds = btnReportAd;
        this.btnConnectivityIssue = btnSupport;
        this.buttonGroup = nestedScrollView;
    }

    /**
     * Returns whatever the shared inflater object builds from the three arguments; parent and
     * attachToParent are passed through unchanged.
     */
    public static FeedBackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return FeedbackBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
