package com.dratalor.aprendizaje.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratalor.aprendizaje.modules.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * Part of the host: starts the app at LauncherActivity under Robolectric and, like the system,
 * starts each activity that the current one asks for, so the app runs screen after screen. It
 * acts on a screen as a user would (a tap, typed text) and prints a screen as a user sees it.
 */
public final class Screens {
    private Screens() {
    }

    /** Starts LauncherActivity and follows the app to the screen it settles on. */
    public static Activity launch() {
        return follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    /**
     * Starts every activity of the app that the given one asked for, in turn; returns the last one.
     * What it asks of other apps (a browser, the settings) stays for the caller to see.
     */
    public static Activity follow(Activity activity) {
        while (true) {
            settle();
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(activity.getPackageName())) {
                return activity;
            }
            shadowOf(activity).getNextStartedActivity();
            try {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main thread until the app has been quiet for a second (background work included). */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30_000;
        while (System.currentTimeMillis() < deadline) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                ShadowLooper.idleMainLooper();
                quietSince = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - quietSince > 1000) {
                return;
            }
            pause();
        }
    }

    /** Runs the main thread until the condition holds; fails after 30 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not get there");
            }
            pause();
        }
    }

    /** Taps the view with that id (on the screen or a dialog over it); returns the screen it leads to. */
    public static Activity click(Activity activity, String id) {
        View view = find(activity, id);
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).toggle();
        } else {
            view.performClick();
        }
        return tapped(activity);
    }

    /**
     * Taps the text shown on the screen or a dialog over it (a row, a menu option, a button),
     * scrolling down to it, or waiting up to ten seconds for it to show, as a user would.
     */
    public static Activity clickText(Activity activity, String text) {
        return tapFound(activity, text, View::hasOnClickListeners, view -> view, "no \"" + text + "\" to tap on ");
    }

    /** What a tap starts to move (a drawer sliding) gets the time and the frames it takes on a phone. */
    private static Activity tapped(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            screen.draw(frame);
        }
        return follow(activity);
    }

    /** Scrolls each list that has more below, as a user looking for a row does; false when none has. */
    private static boolean scrollDown(Activity activity) {
        boolean scrolled = false;
        for (View root : roots(activity)) {
            scrolled |= scrollDown(root);
        }
        settle();
        return scrolled;
    }

    private static boolean scrollDown(View view) {
        boolean scrolled = false;
        if (view instanceof RecyclerView && view.isShown() && view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight() / 2);
            scrolled = true;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrolled |= scrollDown(((ViewGroup) view).getChildAt(i));
            }
        }
        return scrolled;
    }

    /** Taps the view with that id in the list row that shows the text (a row's image, its menu), as clickText finds it. */
    public static Activity clickInRow(Activity activity, String text, String id) {
        int viewId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        return tapFound(activity, text, view -> view.getParent() instanceof RecyclerView, row -> row.findViewById(viewId),
                "no row \"" + text + "\" on ");
    }

    /**
     * Finds the text, goes up from it to the first view that is the one looked for, and taps its
     * target; scrolls down, or waits up to ten seconds, until the text shows.
     */
    private static Activity tapFound(Activity activity, String text, Predicate<View> lookedFor, UnaryOperator<View> target, String failure) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            for (View root : roots(activity)) {
                View view = withText(root, text);
                while (view != null && !lookedFor.test(view)) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                if (view != null) {
                    target.apply(view).performClick();
                    return tapped(activity);
                }
            }
            if (!scrollDown(activity) && System.currentTimeMillis() > deadline) {
                throw new AssertionError(failure + activity.getClass().getSimpleName());
            }
        }
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the text field with that id. */
    public static void type(Activity activity, String id, String text) {
        ((TextView) find(activity, id)).setText(text);
        settle();
    }

    /** The shown view with that id name, on the screen or on a dialog over it. */
    public static View find(Activity activity, String id) {
        int viewId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        for (View root : roots(activity)) {
            View view = root.findViewById(viewId);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no view " + id + " on " + activity.getClass().getSimpleName());
    }

    /** The dialogs' views first (they are on top), then the screen's. */
    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (DialogFragment dialog : dialogs((FragmentActivity) activity)) {
                roots.add(dialog.getDialog().getWindow().getDecorView());
            }
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** The screen's activity, its texts, and those of any dialog over it. */
    public static String describe(Activity activity) {
        settle();
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out, "  ");
        if (activity instanceof FragmentActivity) {
            for (DialogFragment dialog : dialogs((FragmentActivity) activity)) {
                out.append("Dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
                texts(dialog.getDialog().getWindow().getDecorView(), out, "  ");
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
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getShowsDialog()
                    && ((DialogFragment) fragment).getDialog() != null && ((DialogFragment) fragment).getDialog().isShowing()) {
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
            boolean password = (((TextView) view).getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
            if (text != null && text.length() > 0) {
                out.append(indent).append(password ? "\u2022\u2022\u2022\u2022" : text).append('\n');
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

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
