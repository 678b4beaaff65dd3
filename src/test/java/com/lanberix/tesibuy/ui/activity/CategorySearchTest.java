/*
 * Exercises the category group, its sub-category list, the search screen and its sort labels
 * against the ShopServer stub, without logging in. Category screens run inside
 * GroupActivityCategory, whose current child activity and shown view the tests read. A
 * sub-category tap fetches its goods first and opens ActivitySearch with the result. A keyword
 * search fetches only after the screen is up, so those checks wait. rows turns a list or grid into
 * the texts of one view per row, so comparing lists checks both content and order.
 */
package com.lanberix.tesibuy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.TestShop;
import com.lanberix.tesibuy.bean.response.ResponseCategoryTop;
import com.lanberix.tesibuy.bean.response.ResponseSearch;
import com.lanberix.tesibuy.common.CommonDefine.ORDER_FLAG;
import com.lanberix.tesibuy.ui.view.SerachLabelTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategorySearchTest {

	@Before
	public void setUp() throws Exception {
		TestShop.start();
	}

	/** The texts of one view id in every row of a list or grid. */
	private static List<String> rows(AbsListView list, int id) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// A null adapter gives an empty list, so rows can be used inside a wait before the data
		// arrives.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Each row is built fresh from the adapter, so rows that are off screen are read too.
			out.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	private static Intent awaitStarted(Activity a) {
		Intent[] next = new Intent[1];
		TestShop.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	private static ActivitySearch search(Intent i) {
		return Robolectric.buildActivity(ActivitySearch.class, i).setup().get();
	}

	/** The child window the group shows. */
	private static View shown(Activity group) {
		// The group puts the current child's window as the first child of its content frame, so
		// this is the view on screen.
		return ((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void categoryTreeOpensChildrenInGroupAndBackReturns() {
		GroupActivityCategory group = Robolectric.buildActivity(GroupActivityCategory.class).setup().get();
		Activity cat = group.getLocalActivityManager().getCurrentActivity();
		AbsListView list = cat.findViewById(R.id.category_list);
		TestShop.await(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("手机数码", "家用电器", "服装鞋帽"), rows(list, R.id.category_top_item_name));

		// No row view is passed; position 1 is the second top category.
		list.performItemClick(null, 1, 1);
		Activity sub = group.getLocalActivityManager().getCurrentActivity();
		assertTrue(sub instanceof ActivityCategoryList);
		assertEquals("家用电器", ((TextView) sub.findViewById(R.id.title_name)).getText().toString());
		assertEquals(Arrays.asList("厨房电器", "生活电器"), rows(sub.findViewById(R.id.category_sub_list), R.id.catagory_name));
		assertEquals(sub.getWindow().getDecorView(), shown(group));

		group.onBackPressed();
		// viewStack is a static field of the group, and after back it holds only the top screen.
		assertEquals(1, GroupActivityCategory.viewStack.size());
		assertEquals(cat.getWindow().getDecorView(), shown(group));
	}

	@Test
	public void childTapSearchesItsGoodsAndOpensSearch() {
		ResponseCategoryTop top = new ResponseCategoryTop();
		top.name = "手机数码";
		ResponseCategoryTop.Children c = new ResponseCategoryTop.Children();
		c.id = "12";
		c.name = "耳机";
		top.children = new ArrayList<>(Arrays.asList(c));
		ActivityCategoryList sub = Robolectric.buildActivity(ActivityCategoryList.class,
				new Intent().putExtra("categroy_subs", top)).setup().get();
		AbsListView list = sub.findViewById(R.id.category_sub_list);
		list.performItemClick(null, 0, 0);

		Intent next = awaitStarted(sub);
		assertEquals(ActivitySearch.class.getName(), next.getComponent().getClassName());
		// The sub-category's id goes to the search screen along with the goods already fetched:
		// the result holds 2 matches.
		assertEquals("12", next.getStringExtra("search_category_id"));
		assertEquals("2", ((ResponseSearch) next.getSerializableExtra("search_result")).paginated.total);
		ActivitySearch s = search(next);
		assertEquals("耳机", ((TextView) s.findViewById(R.id.title_name)).getText().toString());
		// by price, ascending
		AbsListView grid = s.findViewById(R.id.search_grid);
		// The 299.00 item comes before the 599.00 one.
		assertEquals(Arrays.asList("蓝牙耳机 B3", "头戴耳机 H4"), rows(grid, R.id.hots_item_product_name));
		assertEquals(Arrays.asList("299.00元", "599.00元"), rows(grid, R.id.hots_item_product_price));
	}

	@Test
	public void keywordSearchSortsByLabelsAndOpensDetail() {
		ActivitySearch s = search(new Intent());
		((EditText) s.findViewById(R.id.title_name_et)).setText("耳机");
		tap(s, R.id.title_tv_right);
		AbsListView grid = s.findViewById(R.id.search_grid);
		List<String> b3h4 = Arrays.asList("蓝牙耳机 B3", "头戴耳机 H4");
		List<String> h4b3 = Arrays.asList("头戴耳机 H4", "蓝牙耳机 B3");
		TestShop.await(() -> b3h4.equals(rows(grid, R.id.hots_item_product_name))); // visits 150, 90
		// The first tap on a label sorts descending, and a second tap on the same label reverses
		// it.
		tap(s, R.id.search_sort_price);
		TestShop.await(() -> h4b3.equals(rows(grid, R.id.hots_item_product_name))); // price, descending
		tap(s, R.id.search_sort_price);
		TestShop.await(() -> b3h4.equals(rows(grid, R.id.hots_item_product_name))); // again: ascending

		// Tapping a grid cell built fresh from the adapter opens that goods' detail screen with
		// its data.
		grid.getAdapter().getView(0, null, grid).performClick();
		Intent detail = awaitStarted(s);
		assertEquals(ActivityGoodDetail.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.hasExtra("good_detail"));
	}

	@Test
	public void emptyKeywordAsksForOneAndNoResultShowsEmptyGrid() {
		ActivitySearch s = search(new Intent());
		// With an empty keyword, the tap shows a toast.
		tap(s, R.id.title_tv_right);
		assertEquals("请输入关键字!", ShadowToast.getTextOfLatestToast());
		AbsListView grid = s.findViewById(R.id.search_grid);
		((EditText) s.findViewById(R.id.title_name_et)).setText("冰箱");
		tap(s, R.id.title_tv_right);
		// A search with no match still sets an adapter, just one with no items.
		TestShop.await(() -> grid.getAdapter() != null);
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void labelFlipsOnlyWhenCheckedAndParentCategoryMatchesChildren() {
		SerachLabelTextView label = new SerachLabelTextView(search(new Intent()));
		// The first check of a fresh label sets DESC and shows an arrow drawable on the right,
		// which gets a nonzero width.
		label.onChecked();
		assertEquals(ORDER_FLAG.DESC, label.getFlag());
		assertTrue(label.getCompoundDrawables()[2].getBounds().width() > 0);
		// Checking a label that is already checked flips its order.
		label.onChecked();
		assertEquals(ORDER_FLAG.ASC, label.getFlag());
		label.onUnchecked();
		// Unchecking and then checking again keeps the last order, so ASC stays.
		label.onChecked();
		assertTrue(label.isChecked());
		assertEquals(ORDER_FLAG.ASC, label.getFlag());

		// Category 1 is a parent, so its search covers the goods of its children.
		ActivitySearch s = search(new Intent().putExtra("search_category_id", "1"));
		tap(s, R.id.search_sort_sales);
		AbsListView grid = s.findViewById(R.id.search_grid);
		// goods of categories 11-13, by sales, descending
		List<String> bySales = Arrays.asList("蓝牙耳机 B3", "智能手机 X1", "智能手机 S2", "头戴耳机 H4", "数码相机 C5");
		TestShop.await(() -> bySales.equals(rows(grid, R.id.hots_item_product_name)));
		// Checking the sales label unchecks the visit label, so only one sort label is checked at
		// a time.
		assertFalse(((SerachLabelTextView) s.findViewById(R.id.search_sort_visit)).isChecked());
	}
}
