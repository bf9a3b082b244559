/*
 * Walks the user through a four-screen setup guide, one screen per value of currentStep.
 * onActivityCreated draws the current step, Next moves forward and back press moves backward.
 * Every move goes through showStep, which greys all indicators and then colours those of the steps
 * already passed. Step 5 closes the host activity instead of drawing anything.
 */
package com.mirilia.verify.view.fragments

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.mirilia.verify.R
import com.mirilia.verify.view.hide
import com.mirilia.verify.view.show
import com.mirilia.verify.view.messages.SnackbarHelper
import kotlinx.android.synthetic.main.fragment_help_me_setup.*

class FragmentHelpMeSetup : BaseFragment() {

    // 1-based index of the screen shown; it lives on the fragment instance, so a recreated view
    // redraws the same step.
    private var currentStep = 1
    // Set in onViewCreated and released in onDestroyView; reading it before the view is created
    // throws.
    private lateinit var unBinder: Unbinder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_help_me_setup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unBinder = ButterKnife.bind(this, view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle(R.string.title_help_me_setup)
        // Draws the current step once the host activity exists; on first display that is step 1.
        showStep(currentStep)
    }

    @OnClick(R.id.tvNext)
    fun onNextClicked() {
        // There is no upper bound: from step 4 (Done) the increment gives 5, which makes showStep
        // finish the activity.
        currentStep++
        showStep(currentStep)
    }

    // Returns all indicators and connectors to grey and hides every step image, so each branch of
    // showStep only colours what differs.
    private fun resetStepIndicators() {
        tvStepOne.setBackgroundResource(R.drawable.bg_circle_grey)
        viewStepOne.setBackgroundResource(R.color.grey)

        tvStepTwo.setBackgroundResource(R.drawable.bg_circle_grey)
        viewStepTwo.setBackgroundResource(R.color.grey)

        tvStepThree.setBackgroundResource(R.drawable.bg_circle_grey)

        ivOne.hide()
        ivTwo.hide()
        ivThree.hide()
    }

    override fun handleBackPress(): Boolean {
        // Example: on step 2 this gives 1, which is redrawn and the press consumed; on step 1 it
        // gives 0, and false lets the host handle back.
        currentStep--
        if (currentStep > 0) {
            showStep(currentStep)
            return true
        }
        return false
    }

    // Steps 1 to 4 each reset the indicators, then mark every earlier step purple; step 4 marks
    // all three and labels the button Done. Any other value does nothing.
    private fun showStep(step: Int) {
        when (step) {
            1 -> {
                resetStepIndicators()

                // The text after the span prefix opens the extension page in a browser
                val description = SpannableString(getString(R.string.step_one_description))
                // The span runs from the prefix string's length to the description's length; a
                // 10-character prefix in a 40-character description makes characters 10 to 39
                // clickable.
                description.setSpan(object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse("https://webstore.example/detail/browser-extension")
                            startActivity(intent)
                        } catch (e: Exception) {
                            SnackbarHelper.showMessage(activity, getString(R.string.error_no_browser_found))
                        }

                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Colours the link and drops the default underline; context!! requires the
                        // fragment to be attached while drawing.
                        ds.color = ContextCompat.getColor(context!!, R.color.color_primary_dark)
                        ds.isUnderlineText = false
                    }
                }, getString(R.string.step_one_description_span).length, getString(R.string.step_one_description).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                tvDescription.text = description
                // Without LinkMovementMethod the ClickableSpan receives no taps; the transparent
                // highlight hides the tap flash.
                tvDescription.movementMethod = LinkMovementMethod.getInstance()
                tvDescription.highlightColor = Color.TRANSPARENT

                ivOne.show()
                tvNext.setText(R.string.next)
            }
            2 -> {
                resetStepIndicators()

                tvStepOne.setBackgroundResource(R.drawable.bg_circle_purple)
                viewStepOne.setBackgroundResource(R.color.color_primary)

                tvDescription.setText(R.string.step_two_description)
                ivTwo.show()
                tvNext.setText(R.string.next)
            }
            3 -> {
                resetStepIndicators()

                tvStepOne.setBackgroundResource(R.drawable.bg_circle_purple)
                viewStepOne.setBackgroundResource(R.color.color_primary)

                tvStepTwo.setBackgroundResource(R.drawable.bg_circle_purple)
                viewStepTwo.setBackgroundResource(R.color.color_primary)

                tvDescription.setText(R.string.step_three_description)
                ivThree.show()
                tvNext.setText(R.string.next)
            }
            4 -> {
                resetStepIndicators()

                tvStepOne.setBackgroundResource(R.drawable.bg_circle_purple)
                viewStepOne.setBackgroundResource(R.color.color_primary)

                tvStepTwo.setBackgroundResource(R.drawable.bg_circle_purple)
                viewStepTwo.setBackgroundResource(R.color.color_primary)

                tvStepThree.setBackgroundResource(R.drawable.bg_circle_purple)

                tvDescription.setText(R.string.you_are_all_set)
                tvNext.setText(R.string.done)
            }
            5 -> {
                finishActivity()
            }
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unBinder.unbind()
    }

}
