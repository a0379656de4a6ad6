/*
 * Footer layout whose three buttons open web pages in the browser app, or show a no-connection
 * dialog when offline. The constructor inflates the footer layout and then attaches the click
 * listeners. Each click goes through getUrl, which either starts a browser intent or passes a
 * message model to showAlert for display as a CustomDialog fragment.
 */
package com.dratalor.aprendizaje.utils.custom

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.utils.CustomDialog
import com.dratalor.aprendizaje.utils.Utils

import kotlinx.android.synthetic.main.content_footer.view.*

class FooterView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    init
    {
        // setup looks up the buttons among this view's children, so the layout must be inflated
        // first.
        inflate(context, R.layout.content_footer, this)
        setup()
    }

    private fun setup()
    {
        privacyPolicyButton.setOnClickListener { getUrl(context.getString(R.string.url_privacy_politics), privacyPolicyButton.text) }
        helpButton.setOnClickListener { getUrl(Utils.helpURL, helpButton.text) }
        contactButton.setOnClickListener { getUrl(Utils.contactURL, contactButton.text) }
    }

    /**
     * Abre la URL en el navegador predeterminado o, sin conexión, muestra un aviso.
     */
    private fun getUrl(url: String, title: CharSequence)
    {
        if(!NetworkHelper.isOnline(context))
            // The cast requires the view's context to be a FragmentActivity, or the offline path
            // throws ClassCastException.
            showAlert(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC,context), context as FragmentActivity)
        else
        {
            try
            {
                // The selector intent targets the default app in the browser category, which is
                // then handed the URL as its data.
                val intentBrowser = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
                intentBrowser.data = Uri.parse(url)
                // If no browser can handle the intent, the exception is swallowed and the click
                // does nothing.
                ContextCompat.startActivity(context, intentBrowser,null)
            }
            catch (e: IllegalArgumentException){}
            catch(e: ActivityNotFoundException){}
        }
    }

    /**
     * Función que muestra un diálogo.
     * @param dialog Modelo de diálogo a mostrar.
     * @param activity Parametro tipo FragmentActivity (activity actual)
     */
    private fun showAlert(dialog: DialogModel, activity: FragmentActivity)
    {
        val newFragment = CustomDialog.BundleIntents.newInstance(dialog.img, dialog.title, dialog.message, dialog.url, dialog.option, dialog.btn1, dialog.btn2)
        // dialog.tag is the tag the fragment is added under in the activity's fragment manager.
        newFragment!!.show(activity.supportFragmentManager, dialog.tag)
    }
}
