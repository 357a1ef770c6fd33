/*
 * Shows the feedback screen, where each category button and the back button is bound to the same
 * action class with its own code from 0 to 7. shuffleButtons reorders six category buttons and
 * keeps "other" last. submitFeedback passes the model to the view model and starts a follow-up
 * task, or offers a retry dialog when there is no network. While the screen is visible, the status
 * bar uses the report colour, and it is reset on pause.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.feedbac_fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.FeedBackType
import androidx.core.content.ContextCompat
import app.connect.ConnectViewModel
import app.binding.FeedBackBinding
import dialogs.DialogUtils
import dispatchers.DispatcherHolder
import extensions.setOnClick
import app.feedback.FeedBackBaseFragment
import app.feedback.FeedbackFragmentAction as FeedbackClickAction
import app.feedback.FeedbackTypeMessageCoroutine as FeedbackSubmitTask
import app.feedback.FeedbackViewModel
import kotlinx.coroutines.launch
import app.billing.ActionTask as FeedbackRetryAction

class FeedBackFragment :
    FeedBackBaseFragment<FeedBackBinding, Any, FeedbackViewModel>() {

    private val feedbackViewModel: FeedbackViewModel by viewModels()
    /**
     * Activity-scoped, so it is shared with other fragments of the same activity.
     */
    val sharedViewModel: ConnectViewModel by activityViewModels()

    override fun getScreenSettings(): (LayoutInflater, ViewGroup?, Boolean) -> FeedBackBinding =
        FeedBackBinding::inflate

    override fun setupClickListeners() {
        binding!!.apply {
            btnMissServer.setOnClick(FeedbackClickAction(this@FeedBackFragment, 0))
            btnAds.setOnClick(FeedbackClickAction(this@FeedBackFragment, 1))
            btnPurchase.setOnClick(FeedbackClickAction(this@FeedBackFragment, 2))
            btnAppCrashes.setOnClick(FeedbackClickAction(this@FeedBackFragment, 3))
            btnOther.setOnClick(FeedbackClickAction(this@FeedBackFragment, 4))
            btnConnectivityIssue.setOnClick(FeedbackClickAction(this@FeedBackFragment, 5))
            btnProtocol.setOnClick(FeedbackClickAction(this@FeedBackFragment, 6))
            backButton.setOnClick(FeedbackClickAction(this@FeedBackFragment, 7))
        }
    }

    override fun getViewModel(): FeedbackViewModel = feedbackViewModel

    override fun shuffleButtons() {
        try {
            binding!!.apply {
                // Assumes the first child of buttonGroup is the LinearLayout holding the buttons.
                // If it is not, the cast throws and the catch below leaves the order unchanged.
                val container = buttonGroup.getChildAt(0) as LinearLayout

                // Get all buttons in order
                val buttons = listOf(
                    btnAppCrashes,
                    btnConnectivityIssue,
                    btnPurchase,
                    btnMissServer,
                    btnAds,
                    btnProtocol
                )

                // Shuffle the buttons
                val shuffledButtons = buttons.shuffled()

                // Remove all buttons from container
                container.removeAllViews()

                // Add buttons back in shuffled order
                shuffledButtons.forEach { button ->
                    container.addView(button)
                }

                // Keep btnOther at the end
                container.addView(btnOther)
            }
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            it.window.statusBarColor = ContextCompat.getColor(it, R.color.report_bars)
        }
    }

    override fun onPause() {
        super.onPause()
        activity?.let {
            it.window.statusBarColor = ContextCompat.getColor(it, R.color.report_status_bar_default)
        }
    }

    fun submitFeedback(
        feedbackModel: FeedbackModel,
        type: FeedBackType?,
        onResult: (String) -> Unit
    ) {
        activity?.let {
            // With no activity nothing happens. With no network, the retry action (code 14) keeps
            // the model so it can be sent again.
            if (ViewUtils.isNetworkAvailable(it)) {
                getViewModel().submitFeedback(feedbackModel)
                // Runs on the activity's lifecycleScope with the shared dispatcher, so the task
                // continues after this fragment's view is gone and is cancelled only with the
                // activity.
                it.lifecycleScope.launch(
                    DispatcherHolder.dispatcher,
                    block = FeedbackSubmitTask(type, it, onResult)
                )
            } else {
                DialogUtils.showNoInternetDialog(it, FeedbackRetryAction(14, this, feedbackModel))
            }
        }
    }

    /** A support request: the "other issue" form. */
    fun showSupportDialog() = FeedbackClickAction(this, 4).invoke()
}
