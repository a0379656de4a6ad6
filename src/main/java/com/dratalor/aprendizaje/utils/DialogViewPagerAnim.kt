package com.dratalor.aprendizaje.utils

import android.view.View

import androidx.viewpager.widget.ViewPager

import kotlin.math.abs

/**
 * Pages left of centre slide normally, while the page entering from the right stays in place,
 * fades in and grows from MIN_SCALE.
 */
class DialogViewPagerAnim : ViewPager.PageTransformer {
  companion object {
    private const val MIN_SCALE = 0.75f
  }

  override fun transformPage(page: View, position: Float) {
    val pageWidth = page.width
    when {
      position < -1 -> { // [-Infinity,-1)
        // This page is way off-screen to the left.
        page.alpha = 0f
      }
      position <= 0 -> { // [-1,0]
        // Use the default slide transition when moving to the left page
        page.alpha = 1f
        // Reset every property, because a page may still hold the fade and scale set while it was
        // in (0,1].
        page.translationX = 0f
        page.scaleX = 1f
        page.scaleY = 1f
      }
      position <= 1 -> { // (0,1]
        // Fade the page out.
        page.alpha = 1 - position

        // Counteract the default slide transition
        page.translationX = pageWidth * -position
        // Scale the page down (between MIN_SCALE and 1)
        val scaleFactor = (MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(position)))
        // At position 0.5 this gives 0.75 + 0.25 × 0.5 = 0.875.
        page.scaleX = scaleFactor
        page.scaleY = scaleFactor
      }
      else -> { // (1,+Infinity]
        // This page is way off-screen to the right.
        page.alpha = 0f
      }
    }
  }
}
