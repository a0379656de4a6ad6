package com.dratalor.aprendizaje.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dratalor.aprendizaje.modules.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the host: starts the app at LauncherActivity under Robolectric and, like the system,
 * starts each activity that the current one asks for, so the app runs screen after screen. It
 * also prints a screen as a user sees it.
 */
public final class Screens {
    private Screens() {
    }

    /** Starts LauncherActivity and follows the app to the screen it settles on. */
    public static Activity launch() {
        return follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    /** Starts every activity that the given one asked for, in turn; returns the last one. */
    public static Activity follow(Activity activity) {
        while (true) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            try {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The screen's activity, its texts, and those of any dialog over it. */
    public static String describe(Activity activity) {
        ShadowLooper.idleMainLooper();
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out, "  ");
        if (activity instanceof FragmentActivity) {
            for (DialogFragment dialog : dialogs((FragmentActivity) activity)) {
                out.append("Dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
                if (dialog.getDialog() != null && dialog.getDialog().getWindow() != null) {
                    texts(dialog.getDialog().getWindow().getDecorView(), out, "  ");
                }
            }
        }
        return out.toString();
    }

    /** The dialogs shown over the activity, its fragments' included. */
    public static List<DialogFragment> dialogs(FragmentActivity activity) {
        List<DialogFragment> found = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), found);
        return found;
    }

    private static void collect(List<Fragment> fragments, List<DialogFragment> found) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getShowsDialog()) {
                found.add((DialogFragment) fragment);
            }
            if (fragment.isAdded()) {
                collect(fragment.getChildFragmentManager().getFragments(), found);
            }
        }
    }

    private static void texts(View view, StringBuilder out, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(indent).append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append(indent).append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out, indent);
            }
        }
    }
}
