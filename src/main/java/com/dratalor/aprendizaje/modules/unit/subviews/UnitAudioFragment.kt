/*
 * A small floating audio player that plays a local file whose path comes from the fragment
 * arguments, with a title, a seek bar and a play/pause toggle. onCreateDialog builds a transparent
 * dialog that only the close button dismisses. onStart creates the player once, guarded by whether
 * mediaPlayer is initialized, then pins the window to the bottom-end corner at 300x200 dp and lets
 * outside touches pass through. showAudio wires the controls, starts a once-per-second seek bar
 * refresh and starts playback. onDestroy releases the player and stops that refresh.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.app.Dialog
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.utils.DpToPxUtils
import java.io.File

/**
* BundleIntents
* one constants for each bundle parameter, these constants must be used to save or retrieve parameters
* one fun for instance with all params for this fragment
 **/

class UnitAudioFragment : AppCompatDialogFragment() {

    private lateinit var mView: View

    /**
     * Whether this has been initialized is used as the "player exists" flag in onStart and
     * onDestroy.
     */
    internal lateinit var mediaPlayer: MediaPlayer
    /**
     * Assigned only in showAudio, right after the player, so the two are either both set or both
     * unset.
     */
    private lateinit var seekHandler: Handler

    /**
     * Mapping params
     */
    class BundleIntents {

        companion object {
            const val Path = "Path"
            const val Titulo = "Titulo"

            /**
             * Stores both values under the Path and Titulo keys, which onStart and showAudio read
             * back.
             */
            fun newInstance(path: String, titulo: String): UnitAudioFragment {
                val fragment = UnitAudioFragment()
                val args = Bundle()
                args.putString(Path, path)
                args.putString(Titulo, titulo)
                fragment.arguments = args
                return fragment
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mView = View.inflate(context, R.layout.fragment_unit_audio, null)

        val dialog = AlertDialog.Builder(context!!)
            .setView(mView)
            .create()

        // Together with isCancelable = false, neither an outside tap nor the back key closes the
        // dialog, so btn_close is the only way out.
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false

        // A transparent background and zero dim let the player float over the screen without
        // darkening it.
        dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
        dialog.window?.setDimAmount(0F)


        mView.findViewById<ImageView>(R.id.btn_close).setOnClickListener { dismiss() }

        return dialog
    }


    override fun onStart() {
        super.onStart()

        // Path must have been stored by BundleIntents.newInstance, because a null value throws
        // here.
        val path = arguments?.getString(BundleIntents.Path)!!
        // onStart runs again whenever the fragment becomes visible again, and this guard keeps a
        // single player. If creation failed, mediaPlayer stays unassigned and the next onStart
        // tries again.
        if (!this::mediaPlayer.isInitialized) {
            showAudio(path)
        }

        val mDialog = dialog!!
        mDialog.window?.let { window ->
            val wlp = window.attributes
            wlp.gravity = Gravity.BOTTOM or Gravity.END

            // Converts the fixed 300x200 dp size to pixels for the window attributes.
            wlp.width = DpToPxUtils.dpToPx(300, context!!)
            wlp.height = DpToPxUtils.dpToPx(200, context!!)

            window.attributes = wlp
            // FLAG_NOT_TOUCH_MODAL sends touches outside the small window to the screen behind it,
            // so that screen stays usable during playback.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            return
        }

    }

    private fun showAudio(path: String) {
        // True means playing. It starts true because playback is started at the end of this try
        // block.
        var estado: Boolean

        try {
            // MediaPlayer.create returns null when the file cannot be opened
            mediaPlayer = MediaPlayer.create(context, Uri.fromFile(File(path)))
                ?: throw IllegalStateException()
            seekHandler = Handler()
            estado = true

            mView.findViewById<TextView>(R.id.tv_audio_title).apply {
                text = arguments?.getString(BundleIntents.Titulo)
            }

            mView.findViewById<SeekBar>(R.id.seekBar).apply {
                // Duration and position are both in milliseconds, so a 90 s clip gives max 90000,
                // and progress maps straight to seekTo.
                max = mediaPlayer.duration
            }

            //color de la barra
            mView.findViewById<SeekBar>(R.id.seekBar).progressDrawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(mView.context, R.color.white), BlendModeCompat.SRC_ATOP)

            // Starts the refresh loop, which keeps re-posting itself every second.
            seekUpdation()

            mView.findViewById<ImageView>(R.id.btn_play_audio).setOnClickListener {
                // While playing, a tap pauses and shows the play icon. Otherwise it resumes and
                // shows the pause icon.
                if (estado) {
                    mediaPlayer.pause()
                    estado = !estado
                    mView.findViewById<ImageView>(R.id.btn_play_audio).background =
                        AppCompatResources.getDrawable(context!!, R.drawable.ic_play)
                } else {
                    mediaPlayer.start()
                    estado = !estado
                    mView.findViewById<ImageView>(R.id.btn_play_audio).background =
                        AppCompatResources.getDrawable(context!!, R.drawable.ic_pause)
                }
            }

            mView.findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only user drags seek, so progress set by seekUpdation does not seek the
                    // player back.
                    if (fromUser) {
                        mediaPlayer.seekTo(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {

                }
            })
            mediaPlayer.start()
        } catch (e: IllegalStateException) {
            // Reached when the file cannot be opened and create returned null.
            Toast.makeText(context, "No existe el fichero", Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Stopping the callbacks ends the loop that would otherwise keep reading the released
            // player.
            if (this::mediaPlayer.isInitialized) {
                mediaPlayer.release()
                seekHandler.removeCallbacks(run)
            }
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Posting this re-enters seekUpdation, which posts it again, forming a loop until
     * removeCallbacks.
     */
    private val run = Runnable { seekUpdation() }

    private fun seekUpdation() {
        try {
            // A player in the wrong state throws here, and the catch lets the loop keep
            // rescheduling.
            mView.findViewById<SeekBar>(R.id.seekBar).progress = mediaPlayer.currentPosition
        } catch (e: IllegalStateException) {
        }
        // Reschedules after 1000 ms whether or not the read succeeded.
        seekHandler.postDelayed(run, 1000)
    }

    companion object {
        /**
         * Returns a fragment without arguments. onStart reads Path, which only
         * BundleIntents.newInstance supplies.
         */
        fun newInstance(): UnitAudioFragment {
            return UnitAudioFragment()
        }
    }
}
