/*
 * Opens one of two bottom-sheet pickers, chosen by which public constructor was used: the feedback
 * form's server list or a searchable country list for the server sheet. Both paths inflate a
 * layout into an ActivityDialog, show it and start its BottomSheetBehavior collapsed. They then
 * attach a CityServerAdapter whose SelectionCallback holds the dialog, plus a scroll listener that
 * expands the sheet on a downward scroll.
 */
package app.dialogs

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

import extensions.ViewExtensions
import app.binding.DialogCountriesListBinding
import app.binding.DialogServerSheetBinding
import app.binding.DialogSharedServersListBinding
import app.binding.FeedbackBinding
import app.search.SearchTextWatcher

class ServerPickerSheets private constructor(
    private val variant: Int,
    private val activity: FragmentActivity,
    private val theList: List<*>,
    private val selection: kotlin.jvm.internal.Ref.ObjectRef<*>,
    private val context: Any?
) : Function0<Unit> {

    /**
     * Fixes variant 0, so invoke can cast context back to FeedbackBinding without a check.
     */
    constructor(
        activity: FragmentActivity,
        theList: List<*>,
        context: FeedbackBinding,
        selection: kotlin.jvm.internal.Ref.ObjectRef<*>
    ) : this(0, activity, theList, selection, context)

    /**
     * Fixes variant 1, and invoke sends every variant other than 0 down this branch, which casts
     * context to DialogServerSheetBinding.
     */
    constructor(
        activity: FragmentActivity,
        theList: List<*>,
        selection: kotlin.jvm.internal.Ref.ObjectRef<*>,
        context: DialogServerSheetBinding
    ) : this(1, activity, theList, selection, context)

    override fun invoke() {
        when (variant) {
            0 -> {
                val feedbackBinding = context as FeedbackBinding
                // The form's current server text is read before the sheet opens and handed to the
                // adapter as extra.
                val chosenValue = feedbackBinding.serverNameText.text.toString()
                val activityCtx = activity
                val serverSelected = ServerSelectionHandler(selection, feedbackBinding, activityCtx, 0)
                val attachedList = theList
                val inflaterAnchorView: ViewGroup? = null
                val rootBinding = DialogSharedServersListBinding.inflate(activityCtx.layoutInflater, inflaterAnchorView, false)
                val dialogWindow = ActivityDialog(activityCtx)
                dialogWindow.setContentView(rootBinding.root)
                dialogWindow.window?.setBackgroundDrawable(ColorDrawable(activityCtx.resources.getColor(R.color.transparent, activityCtx.theme)))
                dialogWindow.show()
                // The behavior is looked up on the content root's parent, so this relies on the
                // dialog placing the content inside a container that carries a
                // BottomSheetBehavior.
                val sheetContainer = rootBinding.root.parent as View
                val bottomSheetCtrl = BottomSheetBehavior.from(sheetContainer)
                bottomSheetCtrl.state = BottomSheetBehavior.STATE_COLLAPSED
                // A pick flows through SelectionCallback mode 1 into the ServerSelectionHandler
                // built above, which holds the form binding and the shared selection ref.
                val adapter = CityServerAdapter(SelectionCallback(1, serverSelected, dialogWindow))
                rootBinding.headerText.text = activityCtx.getString(R.string.fb_servers_header)
                ViewExtensions.setClickListener(rootBinding.dismiss) { dialogWindow.dismiss() }
                rootBinding.searchRecyclerView.adapter = adapter
                // Items and extra are both set before notifyDataSetChanged, so the first redraw
                // sees both.
                adapter.items = attachedList
                adapter.extra = chosenValue
                adapter.notifyDataSetChanged()
                rootBinding.searchRecyclerView.addOnScrollListener(BottomSheetScrollListener(bottomSheetCtrl, 1))
            }
            else -> {
                val outerBinding = context as DialogServerSheetBinding
                val countrySelected = SelectionCallback(0, selection, outerBinding)
                val sourceAll = theList
                val activityCtx = activity
                val requestView: ViewGroup? = null
                val sharedBinding = DialogCountriesListBinding.inflate(activityCtx.layoutInflater, requestView, false)
                val dialogWindow = ActivityDialog(activityCtx)
                dialogWindow.setContentView(sharedBinding.root)
                dialogWindow.window?.setBackgroundDrawable(ColorDrawable(activityCtx.resources.getColor(R.color.transparent, activityCtx.theme)))
                dialogWindow.show()
                val sheetAnchor = sharedBinding.root.parent as View
                val bottomSheetCtrl = BottomSheetBehavior.from(sheetAnchor)
                bottomSheetCtrl.state = BottomSheetBehavior.STATE_COLLAPSED
                // Here the chain is SelectionCallback mode 2 wrapping the mode 0 callback, which
                // carries the selection ref and the outer sheet binding.
                val adapter = CityServerAdapter(SelectionCallback(2, countrySelected, dialogWindow), 0.toByte())
                ViewExtensions.setClickListener(sharedBinding.dismiss) { dialogWindow.dismiss() }
                sharedBinding.searchRecyclerView.adapter = adapter
                // Both slots get the same full list here, unlike the feedback path where extra
                // carries the chosen server name.
                adapter.items = sourceAll
                adapter.extra = sourceAll
                adapter.notifyDataSetChanged()
                // Typing in the search field reaches the adapter through a SearchTextWatcher, and
                // this path is the only one with search.
                sharedBinding.selectLocation.addTextChangedListener(SearchTextWatcher(adapter, 1))
                sharedBinding.searchRecyclerView.addOnScrollListener(BottomSheetScrollListener(bottomSheetCtrl, 0))
                // Focus changes on the search field go to a listener holding the same behavior
                // that the scroll listener controls.
                sharedBinding.selectLocation.onFocusChangeListener = FocusExpandListener(bottomSheetCtrl)
            }
        }
    }

    /** Opens the sheet (the click on the form's server field). */
    fun openCountryBottomSheet() = invoke()
}
