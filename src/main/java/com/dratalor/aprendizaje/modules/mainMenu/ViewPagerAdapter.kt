/*
 * Supplies the main menu pager's pages: the product page at position 0, synchronization at 1 and,
 * for teachers only, configuration at 2. Each page gets the same user code and flag, and only the
 * product page gets the license.
 */
package com.dratalor.aprendizaje.modules.mainMenu

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dratalor.aprendizaje.modules.configurationCollection.ConfigurationCollectionFragment
import com.dratalor.aprendizaje.modules.productCollection.ProductCollectionFragment
import com.dratalor.aprendizaje.modules.synchronizationCollection.SynchronizationCollectionFragment

class ViewPagerAdapter(fragmentActivity: FragmentActivity, private val codUser: String,  private val isUserEducamos: Boolean, private val license: String?, private val isTeacher: Boolean): FragmentStateAdapter(fragmentActivity) {

    companion object{
        /**
         * This count lives in the companion, so every adapter shares it; each pager takes its own
         * count from its adapter's user instead.
         */
        var CARD_ITEM_SIZE = 2
    }

    override fun createFragment(position: Int): Fragment {
        // Rewrites the shared count each time a page is created, so it holds the value of
        // whichever adapter last created a page.
        CARD_ITEM_SIZE = if(isTeacher) 3 else 2
        return when (position){
            1 -> SynchronizationCollectionFragment.BundleIntents.newInstance(codUser, isUserEducamos)
            2 -> ConfigurationCollectionFragment.BundleIntents.newInstance(codUser, isUserEducamos)
            else -> ProductCollectionFragment.BundleIntents.newInstance(codUser, isUserEducamos, license)
        }
    }

    /**
     * Counted from isTeacher directly: 3 pages for a teacher and 2 otherwise, so position 2 is
     * only requested for teachers.
     */
    override fun getItemCount(): Int {
        return if(isTeacher) 3 else 2
    }

}
