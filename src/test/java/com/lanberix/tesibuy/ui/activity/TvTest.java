/*
 * Tests for the TV screen's programme list and hot-goods grid, reusing started and detailId from
 * HomeTest. name and ring render a list row with null convertView and parent and read its name or
 * the drawable of its ring. When the live slot has goods, the list uses TVLivesAdapter with eight
 * rows; when it is empty, it uses TVLivesAdapter2 and lists hots starting from the end.
 */
package com.lanberix.tesibuy.ui.activity;

import static com.lanberix.tesibuy.ui.activity.HomeTest.detailId;
import static com.lanberix.tesibuy.ui.activity.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.TestShop;
import com.lanberix.tesibuy.ui.adapter.TVLivesAdapter;
import com.lanberix.tesibuy.ui.adapter.TVLivesAdapter2;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class TvTest {

	@Before
	public void setUp() throws Exception {
		TestShop.start();
	}

	static String name(ListAdapter a, int i) {
		return ((TextView) a.getView(i, null, null).findViewById(R.id.live_good_name)).getText().toString();
	}

	static int ring(ListAdapter a, int i) {
		ImageView iv = a.getView(i, null, null).findViewById(R.id.live_live_flag_ring);
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void programmesAndHotsListedAndOpenDetail() {
		ActivityTV tv = Robolectric.buildActivity(ActivityTV.class).setup().get();
		ListView list = tv.findViewById(R.id.tv_live_by_time);
		GridView hots = tv.findViewById(R.id.tv_hots);
		// Both lists fill asynchronously, so the test waits for both adapters.
		TestShop.await(() -> list.getAdapter() != null && hots.getAdapter() != null);
		ListAdapter a = list.getAdapter();
		assertEquals(TVLivesAdapter.class, a.getClass());
		assertEquals(8, a.getCount());
		// The date label shows today's ISO date, so this check follows the test machine's clock.
		assertEquals(LocalDate.now().toString(), ((TextView) tv.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("智能手机 S2", name(a, 0));
		// Row 1 shows the past ring, row 2 the current ring and row 5 the next ring.
		assertEquals(R.drawable.live_past, ring(a, 1));
		assertEquals(R.drawable.live_current, ring(a, 2));
		assertEquals(R.drawable.live_next, ring(a, 5));
		// A click on position 4 opens the detail screen for goods id "8".
		list.performItemClick(null, 4, 4);
		assertEquals("8", detailId(started(ActivityGoodDetail.class)));
		assertEquals(6, hots.getAdapter().getCount());
		hots.getAdapter().getView(0, null, hots).performClick();
		assertEquals("1", detailId(started(ActivityGoodDetail.class)));
	}

	@Test
	public void noLiveProgrammeListsHotsFromTheEnd() throws Exception {
		// Empties the live slot before the screen loads, so the fallback list is used.
		ShopServer.data.getJSONObject("live").put("live", "");
		ActivityTV tv = Robolectric.buildActivity(ActivityTV.class).setup().get();
		ListView list = tv.findViewById(R.id.tv_live_by_time);
		TestShop.await(() -> list.getAdapter() != null);
		assertEquals(TVLivesAdapter2.class, list.getAdapter().getClass());
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("跑步鞋 P11", name(list.getAdapter(), 0));
		// The second fallback row opens goods "10", next after "11" when counting back from the
		// end.
		list.performItemClick(null, 1, 1);
		assertEquals("10", detailId(started(ActivityGoodDetail.class)));
	}
}
