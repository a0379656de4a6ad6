/*
 * One page's description and color int, parcelable for fragment arguments.
 */
package com.dratalor.aprendizaje.modules.onboarding

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OnboardingPageInfo(
    val description: String,
    val color: Int
) : Parcelable
