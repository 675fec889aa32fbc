/*
 * Checks that the map list fragment fills its category list once per view, not once more each time
 * the view is made. Detaching and reattaching the fragment makes it build its view again, and the
 * list must still hold 8 entries.
 */
package com.allenex.Fragment.ToastWorld;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToastMapListFragmentTest {

    @Test
    public void theCategoriesAreListedOnceEachTimeTheViewIsMadeAgain() {
        // A bare FragmentActivity hosts the fragment, so no other screen adds views.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ToastMapListFragment fragment = new ToastMapListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // back from the back stack: the view is made again
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        ListView all = (ListView) fragment.getView().findViewById(R.id.toast_map_listview_all);
        assertEquals(8, all.getAdapter().getCount());
    }
}
