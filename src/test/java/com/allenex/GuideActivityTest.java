/*
 * Walks the four-page guide. Starting it stores version "1.0" in preferences, and the radio-group
 * indicator checks the dot for the page shown. Only the image on the last page opens login and
 * closes the guide.
 */
package com.allenex;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.allenex.adapter.GuideAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static com.allenex.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void fourPagesTheIndicatorFollowsAndTheLastPageOpensLogin() {
        GuideActivity guide = start(GuideActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        assertEquals("1.0", guide.getSharedPreferences("version", Context.MODE_PRIVATE).getString("version", null));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        RadioGroup indicator = (RadioGroup) guide.findViewById(R.id.guide_tarBar);
        GuideAdapter pages = (GuideAdapter) pager.getAdapter();
        assertEquals(4, pages.getCount());
        assertEquals(R.id.radioOne, indicator.getCheckedRadioButtonId());
        // A tap on the first page's image starts nothing; only the fourth page's image leads on.
        pages.getItem(0).getView().findViewById(R.id.guide_image).performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());

        // dots[i] is the indicator button for page i. The loop starts at page 1 because page 0 was
        // already checked above.
        int[] dots = {R.id.radioOne, R.id.radioTwo, R.id.radioThree, R.id.radioFour};
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            // Idling the main looper runs any queued page-change work before the indicator is
            // read.
            shadowOf(getMainLooper()).idle();
            assertEquals(dots[page], indicator.getCheckedRadioButtonId());
        }
        assertFalse(guide.isFinishing());
        pages.getItem(3).getView().findViewById(R.id.guide_image).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
