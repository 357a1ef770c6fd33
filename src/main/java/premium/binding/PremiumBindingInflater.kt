/*
 * Inflates the fragment_premium layout and turns it into a FragmentPremiumBinding by looking up
 * required child views by ID. Each included sub-layout is first found under the root, and its
 * children are then looked up relative to that included view. Four includes (premiumHeader,
 * planCard, planOneWeekCard, trialBuyOneMonthBanner) are wrapped in nested binding objects. Two
 * others (trialBuyOneYearBanner, trialOneMonthBanner) are only checked for presence. The first
 * lookup that returns null stops the whole inflation with a NullPointerException built by
 * missingView, so a returned binding means every listed ID was found.
 */
package premium.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.shared_components.custom_views.NavigationBar

import premium.binding.PremiumCountdownBinding
import app.binding.FragmentPremiumBinding
import premium.binding.PremiumPlanBinding
import premium.binding.PremiumPlanCardBinding
import app.binding.PremiumHeaderBinding
import util.ViewFinder

/**
 * Implements the three-argument function type directly, so INSTANCE can be handed to any API that
 * expects a (LayoutInflater, ViewGroup?, Boolean) -> FragmentPremiumBinding factory and is called
 * like a function.
 */
class PremiumBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentPremiumBinding {

    /**
     * The parent is passed to inflate with attach set to false, so LayoutInflater can build the
     * root's layout params from the parent without adding it. The view is added by hand
     * afterwards. When attachToParent is true, parent must be non-null or the !! throws at once.
     * The add happens before any lookup, so a later missing-view exception is thrown after
     * rootView is already in parent.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPremiumBinding {
        val rootView = inflater.inflate(R.layout.fragment_premium, parent, false)
        if (attachToParent) {
            parent!!.addView(rootView)
        }
        
        // Bind included layout premiumHeader
        val premiumHeaderBinding = run {
            // Children are searched under includeView, not rootView. That is why the same IDs
            // (btnContinue, imgClose, cardPlanMonth and others) can appear in several includes,
            // with each lookup bound to its own include's copy.
            val includeView = ViewFinder.findChildView<View>(rootView, R.id.premiumHeader) ?: throw missingView(rootView, R.id.premiumHeader)
            
            val btnContinue = ViewFinder.findChildView<MaterialButton>(includeView, R.id.btnContinue) ?: throw missingView(includeView, R.id.btnContinue)
            // A lookup whose result is dropped still throws when findChildView returns null. The
            // layout must keep this ID even though no binding exposes the view. The same holds for
            // every unassigned lookup below.
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvBadge) ?: throw missingView(includeView, R.id.tvBadge)
            val cardPlanMonth = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.cardPlanMonth) ?: throw missingView(includeView, R.id.cardPlanMonth)
            ViewFinder.findChildView<ImageView>(includeView, R.id.imgPremiumTryIcon) ?: throw missingView(includeView, R.id.imgPremiumTryIcon)
            val imgClose = ViewFinder.findChildView<ImageView>(includeView, R.id.imgClose) ?: throw missingView(includeView, R.id.imgClose)
            ViewFinder.findChildView<LinearLayout>(includeView, R.id.llTcfLogo) ?: throw missingView(includeView, R.id.llTcfLogo)
            ViewFinder.findChildView<LinearLayout>(includeView, R.id.llTransferLogo) ?: throw missingView(includeView, R.id.llTransferLogo)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.mostPopularLabel) ?: throw missingView(includeView, R.id.mostPopularLabel)
            ViewFinder.findChildView<LinearLayout>(includeView, R.id.llUnlockFastspeedBg) ?: throw missingView(includeView, R.id.llUnlockFastspeedBg)
            val imgUnlockFastspeed = ViewFinder.findChildView<ImageView>(includeView, R.id.imgUnlockFastspeed) ?: throw missingView(includeView, R.id.imgUnlockFastspeed)
            val cardUnlockFastspeed = ViewFinder.findChildView<MaterialCardView>(includeView, R.id.cardUnlockFastspeed) ?: throw missingView(includeView, R.id.cardUnlockFastspeed)
            ViewFinder.findChildView<NavigationBar>(includeView, R.id.navigationBar) ?: throw missingView(includeView, R.id.navigationBar)
            ViewFinder.findChildView<NestedScrollView>(includeView, R.id.nestedScrollView) ?: throw missingView(includeView, R.id.nestedScrollView)
            val tvBanerTitle = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvBanerTitle) ?: throw missingView(includeView, R.id.tvBanerTitle)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvDivider) ?: throw missingView(includeView, R.id.tvDivider)
            val tvDiscount = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvDiscount) ?: throw missingView(includeView, R.id.tvDiscount)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvPlanLeftMonth) ?: throw missingView(includeView, R.id.tvPlanLeftMonth)
            val tvPlanLeftYear = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvPlanLeftYear) ?: throw missingView(includeView, R.id.tvPlanLeftYear)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvTitle) ?: throw missingView(includeView, R.id.tvTitle)
            ViewFinder.findChildView<LinearLayout>(includeView, R.id.llPlanMonth) ?: throw missingView(includeView, R.id.llPlanMonth)
            val imgPlanMonth = ViewFinder.findChildView<ImageView>(includeView, R.id.imgPlanMonth) ?: throw missingView(includeView, R.id.imgPlanMonth)
            val cardPlanMonthBox = ViewFinder.findChildView<MaterialCardView>(includeView, R.id.cardPlanMonthBox) ?: throw missingView(includeView, R.id.cardPlanMonthBox)
            ViewFinder.findChildView<LinearLayout>(includeView, R.id.llPlanYear) ?: throw missingView(includeView, R.id.llPlanYear)
            val imgPlanYear = ViewFinder.findChildView<ImageView>(includeView, R.id.imgPlanYear) ?: throw missingView(includeView, R.id.imgPlanYear)
            val cardPlanYear = ViewFinder.findChildView<MaterialCardView>(includeView, R.id.cardPlanYear) ?: throw missingView(includeView, R.id.cardPlanYear)
            val tvUnlockFastspeedBtn = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvUnlockFastspeedBtn) ?: throw missingView(includeView, R.id.tvUnlockFastspeedBtn)
            
            // The cast throws ClassCastException if the included layout's root is not a
            // ConstraintLayout. Arguments are positional, and five of them are MaterialTextView
            // (cardPlanMonth, tvBanerTitle, tvDiscount, tvPlanLeftYear, tvUnlockFastspeedBtn).
            // Swapping two of those would still compile but bind the wrong views to
            // PremiumHeaderBinding's fields.
            PremiumHeaderBinding(
                includeView as ConstraintLayout,
                btnContinue,
                cardPlanMonth,
                imgClose,
                imgUnlockFastspeed,
                cardUnlockFastspeed,
                tvBanerTitle,
                tvDiscount,
                tvPlanLeftYear,
                imgPlanMonth,
                cardPlanMonthBox,
                imgPlanYear,
                cardPlanYear,
                tvUnlockFastspeedBtn,
            )
        }
        // Bind included layout planCard
        val planCardBinding = run {
            // planCard's child set mixes Guideline helpers, a feature list and a scroll container.
            // Only the button, texts and close icon reach PremiumPlanBinding.
            val includeView = ViewFinder.findChildView<View>(rootView, R.id.planCard) ?: throw missingView(rootView, R.id.planCard)
            
            // Guidelines are checked but never kept, so removing one from the layout breaks
            // inflation even though no code reads it.
            ViewFinder.findChildView<Guideline>(includeView, R.id.guidelineStart) ?: throw missingView(includeView, R.id.guidelineStart)
            val btnContinue = ViewFinder.findChildView<MaterialButton>(includeView, R.id.btnContinue) ?: throw missingView(includeView, R.id.btnContinue)
            ViewFinder.findChildView<Guideline>(includeView, R.id.guidelineTop) ?: throw missingView(includeView, R.id.guidelineTop)
            ViewFinder.findChildView<LinearLayout>(includeView, R.id.buyBtnContent) ?: throw missingView(includeView, R.id.buyBtnContent)
            val cardPlanMonth = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.cardPlanMonth) ?: throw missingView(includeView, R.id.cardPlanMonth)
            ViewFinder.findChildView<Guideline>(includeView, R.id.guidelineBottom) ?: throw missingView(includeView, R.id.guidelineBottom)
            val featureFirstText = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.featureFirstText) ?: throw missingView(includeView, R.id.featureFirstText)
            ViewFinder.findChildView<LinearLayout>(includeView, R.id.featureList) ?: throw missingView(includeView, R.id.featureList)
            val featureSecondText = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.featureSecondText) ?: throw missingView(includeView, R.id.featureSecondText)
            val featureThirdText = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.featureThirdText) ?: throw missingView(includeView, R.id.featureThirdText)
            ViewFinder.findChildView<Guideline>(includeView, R.id.guidelineEnd) ?: throw missingView(includeView, R.id.guidelineEnd)
            ViewFinder.findChildView<ImageView>(includeView, R.id.imgBackground) ?: throw missingView(includeView, R.id.imgBackground)
            val imgClose = ViewFinder.findChildView<ImageView>(includeView, R.id.imgClose) ?: throw missingView(includeView, R.id.imgClose)
            ViewFinder.findChildView<NavigationBar>(includeView, R.id.navigationBar) ?: throw missingView(includeView, R.id.navigationBar)
            ViewFinder.findChildView<NestedScrollView>(includeView, R.id.scrollView) ?: throw missingView(includeView, R.id.scrollView)
            ViewFinder.findChildView<Guideline>(includeView, R.id.guidelineCenter) ?: throw missingView(includeView, R.id.guidelineCenter)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvTerms) ?: throw missingView(includeView, R.id.tvTerms)
            val tvSubtitle = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvSubtitle) ?: throw missingView(includeView, R.id.tvSubtitle)
            
            // featureFirstText, featureSecondText and featureThirdText share a type and must stay
            // in this order. Otherwise the first, second and third feature fields of
            // PremiumPlanBinding receive each other's views without any compile error.
            PremiumPlanBinding(
                includeView as ConstraintLayout,
                btnContinue,
                cardPlanMonth,
                featureFirstText,
                featureSecondText,
                featureThirdText,
                imgClose,
                tvSubtitle,
            )
        }
        // This imgClose is searched from rootView, not inside an include. It is the one
        // FragmentPremiumBinding receives directly. The includes' imgClose views go only into
        // their nested bindings.
        val imgClose = ViewFinder.findChildView<ImageView>(rootView, R.id.imgClose) ?: throw missingView(rootView, R.id.imgClose)
        // The top-level loadingBar is required to exist but is not stored in the binding.
        ViewFinder.findChildView<ProgressBar>(rootView, R.id.loadingBar) ?: throw missingView(rootView, R.id.loadingBar)
        // mainLayout is a separate ConstraintLayout from rootLayout. Both are stored, so code
        // using the binding can reach the outer root and this inner container separately.
        val mainLayout = ViewFinder.findChildView<ConstraintLayout>(rootView, R.id.mainLayout) ?: throw missingView(rootView, R.id.mainLayout)
        // The root is cast only here, after both includes above have been bound. A wrong root type
        // therefore surfaces as ClassCastException only after those lookups succeed.
        val rootLayout = rootView as ConstraintLayout
        // Bind included layout planOneWeekCard
        val planOneWeekCardBinding = run {
            // The result is a `PremiumPlanCardBinding`, whose child set differs from `premiumHeader`:
            // it has guidelines and `tvSubtitle`, and lacks the month-plan card views.
            val includeView = ViewFinder.findChildView<View>(rootView, R.id.planOneWeekCard) ?: throw missingView(rootView, R.id.planOneWeekCard)
            
            ViewFinder.findChildView<Guideline>(includeView, R.id.guidelineStart) ?: throw missingView(includeView, R.id.guidelineStart)
            val btnContinue = ViewFinder.findChildView<MaterialButton>(includeView, R.id.btnContinue) ?: throw missingView(includeView, R.id.btnContinue)
            ViewFinder.findChildView<Guideline>(includeView, R.id.guidelineTop) ?: throw missingView(includeView, R.id.guidelineTop)
            ViewFinder.findChildView<LinearLayout>(includeView, R.id.buyBtnContent) ?: throw missingView(includeView, R.id.buyBtnContent)
            val cardPlanMonth = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.cardPlanMonth) ?: throw missingView(includeView, R.id.cardPlanMonth)
            ViewFinder.findChildView<ImageView>(includeView, R.id.imgPremiumTryIcon) ?: throw missingView(includeView, R.id.imgPremiumTryIcon)
            ViewFinder.findChildView<Guideline>(includeView, R.id.guidelineBottom) ?: throw missingView(includeView, R.id.guidelineBottom)
            val imgClose = ViewFinder.findChildView<ImageView>(includeView, R.id.imgClose) ?: throw missingView(includeView, R.id.imgClose)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.mostPopularLabel) ?: throw missingView(includeView, R.id.mostPopularLabel)
            ViewFinder.findChildView<LinearLayout>(includeView, R.id.llUnlockFastspeedBg) ?: throw missingView(includeView, R.id.llUnlockFastspeedBg)
            val imgUnlockFastspeed = ViewFinder.findChildView<ImageView>(includeView, R.id.imgUnlockFastspeed) ?: throw missingView(includeView, R.id.imgUnlockFastspeed)
            val cardUnlockFastspeed = ViewFinder.findChildView<MaterialCardView>(includeView, R.id.cardUnlockFastspeed) ?: throw missingView(includeView, R.id.cardUnlockFastspeed)
            ViewFinder.findChildView<NavigationBar>(includeView, R.id.navigationBar) ?: throw missingView(includeView, R.id.navigationBar)
            ViewFinder.findChildView<Guideline>(includeView, R.id.guidelineCenter) ?: throw missingView(includeView, R.id.guidelineCenter)
            val tvBanerTitle = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvBanerTitle) ?: throw missingView(includeView, R.id.tvBanerTitle)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvPlanLeftMonth) ?: throw missingView(includeView, R.id.tvPlanLeftMonth)
            val tvPlanLeftYear = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvPlanLeftYear) ?: throw missingView(includeView, R.id.tvPlanLeftYear)
            ViewFinder.findChildView<LinearLayout>(includeView, R.id.llPlanYear) ?: throw missingView(includeView, R.id.llPlanYear)
            val imgPlanYear = ViewFinder.findChildView<ImageView>(includeView, R.id.imgPlanYear) ?: throw missingView(includeView, R.id.imgPlanYear)
            val cardPlanYear = ViewFinder.findChildView<MaterialCardView>(includeView, R.id.cardPlanYear) ?: throw missingView(includeView, R.id.cardPlanYear)
            val tvSubtitle = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvSubtitle) ?: throw missingView(includeView, R.id.tvSubtitle)
            
            // PremiumPlanCardBinding takes eleven positional arguments, including four
            // MaterialTextView values: cardPlanMonth, tvBanerTitle, tvPlanLeftYear and tvSubtitle.
            // Their order has to match the constructor exactly.
            PremiumPlanCardBinding(
                includeView as ConstraintLayout,
                btnContinue,
                cardPlanMonth,
                imgClose,
                imgUnlockFastspeed,
                cardUnlockFastspeed,
                tvBanerTitle,
                tvPlanLeftYear,
                imgPlanYear,
                cardPlanYear,
                tvSubtitle,
            )
        }
        // Bind included layout trialBuyOneMonthBanner
        val trialBuyOneMonthBannerBinding = run {
            // Inside this banner, loadingBar and mainLayout are resolved under includeView. They
            // are distinct from the top-level views of the same IDs looked up at 123 and 124,
            // which come from rootView.
            val includeView = ViewFinder.findChildView<View>(rootView, R.id.trialBuyOneMonthBanner) ?: throw missingView(rootView, R.id.trialBuyOneMonthBanner)
            
            ViewFinder.findChildView<Guideline>(includeView, R.id.guidelineStart) ?: throw missingView(includeView, R.id.guidelineStart)
            val btnContinue = ViewFinder.findChildView<MaterialButton>(includeView, R.id.btnContinue) ?: throw missingView(includeView, R.id.btnContinue)
            val cardPlanMonth = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.cardPlanMonth) ?: throw missingView(includeView, R.id.cardPlanMonth)
            ViewFinder.findChildView<ImageView>(includeView, R.id.imgGift) ?: throw missingView(includeView, R.id.imgGift)
            val imgClose = ViewFinder.findChildView<ImageView>(includeView, R.id.imgClose) ?: throw missingView(includeView, R.id.imgClose)
            ViewFinder.findChildView<ProgressBar>(includeView, R.id.loadingBar) ?: throw missingView(includeView, R.id.loadingBar)
            ViewFinder.findChildView<ConstraintLayout>(includeView, R.id.mainLayout) ?: throw missingView(includeView, R.id.mainLayout)
            ViewFinder.findChildView<ScrollView>(includeView, R.id.scrollView) ?: throw missingView(includeView, R.id.scrollView)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvTrialBanerText) ?: throw missingView(includeView, R.id.tvTrialBanerText)
            val tvSubtitle = ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvSubtitle) ?: throw missingView(includeView, R.id.tvSubtitle)
            
            // The trailing 3 is a fixed literal passed straight through. It is not read from any
            // view in the layout.
            PremiumCountdownBinding(
                includeView as ConstraintLayout,
                btnContinue,
                cardPlanMonth,
                imgClose,
                tvSubtitle,
                3,
            )
        }
        // Check included layout trialBuyOneYearBanner; its views are not kept in the binding
        run {
            // The run block's value is discarded, so this include acts purely as a validation
            // step. Any of its IDs missing from the layout throws, but nothing from it is
            // reachable through the returned binding.
            val includeView = ViewFinder.findChildView<View>(rootView, R.id.trialBuyOneYearBanner) ?: throw missingView(rootView, R.id.trialBuyOneYearBanner)
            
            ViewFinder.findChildView<Guideline>(includeView, R.id.guidelineStart) ?: throw missingView(includeView, R.id.guidelineStart)
            ViewFinder.findChildView<MaterialButton>(includeView, R.id.btnContinue) ?: throw missingView(includeView, R.id.btnContinue)
            // guidelineTopOffers, offersList and offersScroll appear only in this include. A
            // layout change that renames them breaks inflation here and nowhere else.
            ViewFinder.findChildView<Guideline>(includeView, R.id.guidelineTopOffers) ?: throw missingView(includeView, R.id.guidelineTopOffers)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.cardPlanMonth) ?: throw missingView(includeView, R.id.cardPlanMonth)
            ViewFinder.findChildView<ImageView>(includeView, R.id.imgClose) ?: throw missingView(includeView, R.id.imgClose)
            ViewFinder.findChildView<ProgressBar>(includeView, R.id.loadingBar) ?: throw missingView(includeView, R.id.loadingBar)
            ViewFinder.findChildView<ConstraintLayout>(includeView, R.id.mainLayout) ?: throw missingView(includeView, R.id.mainLayout)
            ViewFinder.findChildView<LinearLayout>(includeView, R.id.offersList) ?: throw missingView(includeView, R.id.offersList)
            ViewFinder.findChildView<HorizontalScrollView>(includeView, R.id.offersScroll) ?: throw missingView(includeView, R.id.offersScroll)
            ViewFinder.findChildView<ScrollView>(includeView, R.id.scrollView) ?: throw missingView(includeView, R.id.scrollView)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvTitle) ?: throw missingView(includeView, R.id.tvTitle)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvTitle2) ?: throw missingView(includeView, R.id.tvTitle2)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvTitle3) ?: throw missingView(includeView, R.id.tvTitle3)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvTitle4) ?: throw missingView(includeView, R.id.tvTitle4)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvSubtitle) ?: throw missingView(includeView, R.id.tvSubtitle)
        }
        // Check included layout trialOneMonthBanner; its views are not kept in the binding
        run {
            // Like the previous block, this include is validated and then thrown away, so its
            // views must be found some other way by the code using it.
            val includeView = ViewFinder.findChildView<View>(rootView, R.id.trialOneMonthBanner) ?: throw missingView(rootView, R.id.trialOneMonthBanner)
            
            ViewFinder.findChildView<Guideline>(includeView, R.id.guidelineStart) ?: throw missingView(includeView, R.id.guidelineStart)
            ViewFinder.findChildView<MaterialButton>(includeView, R.id.btnContinue) ?: throw missingView(includeView, R.id.btnContinue)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.cardPlanMonth) ?: throw missingView(includeView, R.id.cardPlanMonth)
            // imgGift is requested as ConstraintLayout here but as ImageView in
            // trialBuyOneMonthBanner. Each include's own layout decides the view type under that
            // ID, so the two lookups must change independently.
            ViewFinder.findChildView<ConstraintLayout>(includeView, R.id.imgGift) ?: throw missingView(includeView, R.id.imgGift)
            // The three star icons are requested as AppCompatImageView, a narrower type than the
            // ImageView used for the other icons in this file.
            ViewFinder.findChildView<AppCompatImageView>(includeView, R.id.imgStarFirst) ?: throw missingView(includeView, R.id.imgStarFirst)
            ViewFinder.findChildView<AppCompatImageView>(includeView, R.id.imgStarSecond) ?: throw missingView(includeView, R.id.imgStarSecond)
            ViewFinder.findChildView<ImageView>(includeView, R.id.imgClose) ?: throw missingView(includeView, R.id.imgClose)
            ViewFinder.findChildView<AppCompatImageView>(includeView, R.id.imgStarThird) ?: throw missingView(includeView, R.id.imgStarThird)
            ViewFinder.findChildView<ProgressBar>(includeView, R.id.loadingBar) ?: throw missingView(includeView, R.id.loadingBar)
            ViewFinder.findChildView<ConstraintLayout>(includeView, R.id.mainLayout) ?: throw missingView(includeView, R.id.mainLayout)
            // dividerView is requested as plain View, so this lookup needs only the ID to be
            // present.
            ViewFinder.findChildView<View>(includeView, R.id.dividerView) ?: throw missingView(includeView, R.id.dividerView)
            ViewFinder.findChildView<ScrollView>(includeView, R.id.scrollView) ?: throw missingView(includeView, R.id.scrollView)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvTrialBanerText) ?: throw missingView(includeView, R.id.tvTrialBanerText)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvPriceFirst) ?: throw missingView(includeView, R.id.tvPriceFirst)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvPriceSecond) ?: throw missingView(includeView, R.id.tvPriceSecond)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvTrialPrice) ?: throw missingView(includeView, R.id.tvTrialPrice)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvTrialDuration) ?: throw missingView(includeView, R.id.tvTrialDuration)
            ViewFinder.findChildView<MaterialTextView>(includeView, R.id.tvSubtitle) ?: throw missingView(includeView, R.id.tvSubtitle)
        }
        
        // Only the root, the four nested bindings, the top-level imgClose and mainLayout are
        // passed on, giving seven positional arguments. Everything else looked up above served
        // only as a presence check.
        return FragmentPremiumBinding(
            rootLayout,
            premiumHeaderBinding,
            planCardBinding,
            imgClose,
            mainLayout,
            planOneWeekCardBinding,
            trialBuyOneMonthBannerBinding,
        )
    }
    
    /**
     * Returns the exception instead of throwing it, so every lookup can write `?: throw
     * missingView(...)` inline and the throw stays visible at the call site. getResourceName
     * formats the ID as package:id/entry, giving for example "Missing required view with ID:
     * <package>:id/tvTitle". Resources come from the view that was searched. If the ID is not a
     * known resource, getResourceName itself throws Resources.NotFoundException before this
     * message is built.
     */
    private fun missingView(parent: View, id: Int): NullPointerException {
        val name = parent.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $name")
    }

    companion object {
        // Shared reference to FragmentPremiumBinding.inflate
        @JvmField
        val INSTANCE = PremiumBindingInflater(
            3,
            FragmentPremiumBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/valtavo/proxy/unblock/privatevpn/fastvpn/databinding/FragmentPremiumBinding;",
            0,
        )
    }
}
