/*
 * Shows one onboarding page's description text. newInstance stores an OnboardingPageInfo in the
 * fragment's arguments, onCreate reads it back, and onCreateView writes its description into the
 * inflated layout.
 */
package com.dratalor.aprendizaje.modules.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dratalor.aprendizaje.R

private const val IMG_PARAM = "img"

class OnboardingPageFragment : Fragment() {

    private var onboardingPageInfo: OnboardingPageInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reading from arguments rather than a caller-set field lets the page survive
            // recreation by the fragment manager.
            onboardingPageInfo = it.getParcelable(IMG_PARAM)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_onboarding_page, container, false)

        // If no info was passed, the layout keeps its default text; the color field is not used
        // here.
        context?.let {
            onboardingPageInfo?.let { onboardingPageInfo ->
                val pageDescription: TextView = view.findViewById(R.id.pageDescriptionTextView)
                pageDescription.text = onboardingPageInfo.description
            }
        }

        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: OnboardingPageInfo) =
                OnboardingPageFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(IMG_PARAM, param1)
                    }
                }
    }
}
