package br.gov.rj.rio.comlurb.icomlurb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import br.gov.rj.rio.comlurb.icomlurb.controller.MainActivity;

/**
 * The home screen as the login leaves it: the session, the notification permission granted, and
 * a screen tall enough to hold the whole grid.
 */
@Config(qualifiers = "h2000dp")
public abstract class HomeTestBase extends StandInTestBase {

    /** The app's RestClient requests run at once, so home's exam and enrolment answers are in when home() returns. */
    @Before
    public void restClientAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected MainActivity home(String matricula) {
        loggedIn(matricula);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = start(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.recycler_main);
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        return main;
    }

    protected static Menu drawer(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    protected static List<String> tiles(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.recycler_main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_vw_main)).getText().toString());
        }
        return titles;
    }

    protected static void tapTile(MainActivity main, String title) {
        RecyclerView grid = main.findViewById(R.id.recycler_main);
        grid.getChildAt(tiles(main).indexOf(title)).findViewById(R.id.linear_layout_main).performClick();
    }

    /** The dialogs on screen that hold this view. */
    protected static List<Dialog> showing(int viewId) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                found.add(d);
            }
        }
        return found;
    }

    /** Waits for a dialog holding this view (the answer to a request) and gives it. */
    protected static Dialog dialogWith(int viewId) {
        waitUntil(() -> !showing(viewId).isEmpty());
        List<Dialog> found = showing(viewId);
        return found.get(found.size() - 1);
    }

    /** Waits for the progress dialogs to close, then closes the message dialog left and gives its text. */
    public static String mensagemAposProgresso() {
        waitUntil(() -> showing(R.id.image).isEmpty());
        Dialog d = dialogWith(android.R.id.message);
        d.dismiss();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void click(Dialog dialog, int viewId) {
        View v = dialog.findViewById(viewId);
        assertEquals(View.VISIBLE, v.getVisibility());
        v.performClick();
    }

    protected Intent started(Class<?> activity) {
        Intent next = nextStarted();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }
}
