/*
 * Binds the header row of a unit's section list: an optional title and a button that opens
 * external resources. The click listener is wired once in init and uses the block type and
 * presenter passed at construction. Each click logs an analytics event, picks the kind of external
 * URL and hands it to whichever presenter is present. updateHeader runs on every bind and sets the
 * title, whether the button shows, and its label and icon, from the section and the block type it
 * is given.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.model.UnitSectionGsonModel
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.utils.AppFont
import com.dratalor.aprendizaje.utils.LanguageHelper
import com.dratalor.aprendizaje.utils.setFont

class ViewHolderHeader(view: View,private val rolUser:Int, tipoBloque : String, presenter: SectionAdapter.PresenterUnit, context: Context) : RecyclerView.ViewHolder(view) {

    private val headerImageView = view.findViewById<ImageView>(R.id.iv_header)
    private val titleTextView = view.findViewById<TextView>(R.id.tv_title_header)
    private val buttonWeb = view.findViewById<LinearLayout>(R.id.btn_web)
    private val webTextView = view.findViewById<TextView>(R.id.tv_web)

    init {
        titleTextView.setFont(AppFont.bold)
        buttonWeb.setOnClickListener {

            // Only "B6" asks for interactive resources and every other block type asks for
            // assignments; both branches log the same MANAGE_RESOURCES_OPEN event tagged with the
            // Unidad screen name.
            val teue = if ( tipoBloque == "B6" ){
                AnalyticsManager.getInstance().trackEvent(context, Event.MANAGE_RESOURCES_OPEN,mapOf(EventParameter.SCREEN_NAME.parameterName to Screens.Unidad.screenName))
                TypesExternalsUrlEnum.INTERACTIVE_RESOURCES
            }else{
                AnalyticsManager.getInstance().trackEvent(context, Event.MANAGE_RESOURCES_OPEN,mapOf(EventParameter.SCREEN_NAME.parameterName to Screens.Unidad.screenName))
                TypesExternalsUrlEnum.ASSIGNMENTS
            }
            // The collection presenter takes priority; when it is null, unitPresenter must be set,
            // or the !! throws on click.
            if (presenter.unitCollectionPresenter != null) {
                presenter.unitCollectionPresenter!!.onGetExternalUrl(teue)
            } else {
                presenter.unitPresenter!!.onGetExternalUrl(teue)
            }
        }
    }

    fun updateHeader(section: UnitSectionGsonModel, tipoBloque : String, context: Context) {
        // A null or empty title hides the view entirely instead of showing blank space.
        if (section.titulo.isNullOrEmpty()) {
            titleTextView.visibility = View.GONE
        } else {
            titleTextView.visibility = View.VISIBLE
            titleTextView.text = LanguageHelper.getTitle(section.titulo, context)
        }

        // The button shows only when rolUser is 3 and the block is B6, B7 or B9; every other
        // combination hides it.
        buttonWeb.visibility =
            if (rolUser == 3 && (tipoBloque == "B6" || tipoBloque == "B7" || tipoBloque == "B9" )) View.VISIBLE else View.GONE

        // B7 and B9 swap in the activities label and their own header icon; other types keep the
        // label and image already in the views.
        if(tipoBloque == "B7" || tipoBloque == "B9") {
           webTextView.text = context.getString(R.string.unit_collection_activities_button)
           headerImageView.setImageResource(R.drawable.ic_resources_head_b7)
        }

    }
}
