/*
 * Plays a video from a path or URI in a dialog, with a play/pause button and a seek bar that
 * follows playback. onCreateDialog inflates the layout into mView and builds the dialog. onStart
 * then reads the path stored by BundleIntents.newInstance and calls showVideo, which wires the
 * controls, sets the URI, starts the seek-bar loop and starts playback. seekUpdation reposts
 * itself through seekHandler every second until onStop removes the pending callback, so
 * onCreateDialog must run before onStart.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.app.AlertDialog
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.SeekBar
import android.widget.VideoView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.dratalor.aprendizaje.R
import kotlinx.android.synthetic.main.fragment_unit_video.view.*

class UnitVideoFragment : AppCompatDialogFragment() {

    private lateinit var mVideoView: VideoView
    private lateinit var mView: View

    // Assigned only in showVideo, which is why onStop checks isInitialized before using it.
    private lateinit var seekHandler: Handler

    // The same Runnable instance is posted each time, so the single removeCallbacks(run) in onStop
    // cancels the pending tick.
    private val run = object: Runnable {

        override fun run() {

            seekUpdation()

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        mView = View.inflate(context, R.layout.fragment_unit_video, null)

        val builder = AlertDialog.Builder(context!!, R.style.DialogFragmentUnit)
        val dialog = builder.setView(mView).create()

        mView.backPiezaVideo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }

        })

        return dialog

    }

    override fun onStart() {
        super.onStart()

        // The key matches the one BundleIntents.newInstance stores; if the path is missing, str is
        // null and the !! below throws.
        val str = arguments?.getString(BundleIntents.Path)

        // This runs on every start, so each return from a stop builds a new Handler, rewires the
        // listeners and restarts playback.
        showVideo(str!!)

    }

    override fun onStop() {
        if (::seekHandler.isInitialized) {
            seekHandler.removeCallbacks(run)
        }
        super.onStop()
    }
    

    private fun showVideo(path: String) {

        seekHandler = Handler()

        mVideoView = mView.findViewById(R.id.piezaVideoView)

        // True means playing, matching the start() call at the end of this method; each click
        // flips it and swaps the button icon.
        var estado = true




        mView.btn_play_audio.setOnClickListener(object: View.OnClickListener {

            override fun onClick(v: View?) {

                if (estado) {

                    mVideoView.pause()

                    estado = !estado

                    mView.btn_play_audio.background = AppCompatResources.getDrawable(context!!, R.drawable.ic_play)

                }
                else {

                    mVideoView.start()

                    estado = !estado

                    mView.btn_play_audio.background = AppCompatResources.getDrawable(context!!, R.drawable.ic_pause)

                }



            }

        })

        mView.seekBar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {


                    // Progress set by seekUpdation also fires this callback, so only user drags
                    // seek the video.
                    if(fromUser){
                        mVideoView.seekTo(progress)
                    }


                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }

            }
        )

        val uri: Uri = Uri.parse(path)

        mVideoView.setVideoURI(uri)

        mView.seekBar.progressDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context!!, R.color.white), BlendModeCompat.SRC_ATOP)

        // Called before start(), and each tick after that re-reads the duration, so the seek bar's
        // maximum is refreshed about once a second.
        seekUpdation()

        mVideoView.start()

    }

    // Syncs the seek bar with the playback position and reschedules itself every second.
    private fun seekUpdation() {

        // Both values are in milliseconds, the same unit seekTo uses, so dragging to progress
        // 30000 seeks to 30 s.
        mView.seekBar.max = mVideoView.duration
        mView.seekBar.progress = mVideoView.currentPosition



        seekHandler.postDelayed(run, 1000)

    }

    companion object {
        fun newInstance(): UnitVideoFragment {
            return UnitVideoFragment()
        }
    }

    class BundleIntents {
        companion object {
            const val Path = "Path"
            fun newInstance(path: String): UnitVideoFragment {

                val args = Bundle()
                val fragment = UnitVideoFragment()

                // Uses the literal "Path", which equals the Path constant read in onStart.
                args.putString("Path", path)

                fragment.arguments = args

                return fragment

            }
        }
    }
}
