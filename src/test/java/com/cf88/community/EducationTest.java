/*
 * Robolectric tests that drive the education screens through their own taps and typing, checking
 * the text each screen shows and the toasts and intents it produces. Each test reaches its screen
 * through the private helpers at the end: education() opens the home from the all-apps grid,
 * course() goes on through the full course list to a detail page, and buy() and next(from, cls,
 * text) take one more step. Lists and details fill in after their activity starts, so tests wait
 * for known text before asserting. Likes and new reviews are checked again on a freshly opened
 * detail page, so those tests depend on state kept between activities.
 */
package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.cf88.community.treasure.living.BusinessEduFragmentActivity;
import com.cf88.community.treasure.propertyservice.AllAppActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.vaservice.education.AddEvaluationActivity;
import com.cf88.community.treasure.vaservice.education.AllEvaluationActivity;
import com.cf88.community.treasure.vaservice.education.AllShopActivity;
import com.cf88.community.treasure.vaservice.education.CourseAllShopActivity;
import com.cf88.community.treasure.vaservice.education.CourseBuyActivity;
import com.cf88.community.treasure.vaservice.education.CourseDetailActivity;
import com.cf88.community.treasure.vaservice.education.CourseOrderActivity;
import com.cf88.community.treasure.vaservice.education.EducationActivity;
import com.cf88.community.treasure.vaservice.education.FindCourseActivity;
import com.cf88.community.treasure.vaservice.education.FindInstitutionActivity;
import com.cf88.community.treasure.vaservice.education.FindTeacherActivity;
import com.cf88.community.treasure.vaservice.education.InstitutionDetailActivity;
import com.cf88.community.treasure.vaservice.education.InstitutionJoinActivity;
import com.cf88.community.treasure.vaservice.education.OrderSuccessActivity;
import com.cf88.community.treasure.vaservice.education.ShopMapActivity;
import com.cf88.community.treasure.vaservice.education.TeacherDetailActivity;
import com.cf88.community.treasure.vaservice.education.XlistBaseActivity;
import com.gardeza.community.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Education, entered from the all-apps grid's 教育培训 tile and from the home 社区 tile's page
 * (BusinessEduFragmentActivity). Both are launched directly: their own entries into the app are
 * tested with the property services and the home page. MOEduFragment has no screen that shows it.
 */
@Config(qualifiers = "w360dp-h12000dp")
public class EducationTest extends AppTestBase {

	// ---------------------------------------------------------------- education home

	@Test
	public void educationHomeShowsSummaryAndOpensACategory() {
		// education() has already waited for the summary, so the category counts asserted next are
		// loaded.
		EducationActivity edu = education();
		assertShows(edu, "身边课程", "全部课程(11个)", "英语(10个)", "美术(1个)", "编程(0个)",
				"教育机构", "全部机构(2个)", "语言培训(1个)", "艺术培训(1个)", "身边名师", "全部名师(2个)");

		// 美术 counts one course, so the list it opens should hold 创意水彩画 and none of the English
		// courses.
		click(edu, "美术(1个)");
		FindCourseActivity courses = next(edu, FindCourseActivity.class);
		// Rows arrive after the list activity starts; waiting on one known row keeps the following
		// asserts from running against an empty list.
		waitFor(() -> screen(courses).contains("创意水彩画"));
		assertShows(courses, "培训课程", "￥100/课时", "彩虹美术馆", "1人评价", "好评100%");
		assertFalse(screen(courses).contains("少儿英语启蒙班"));
	}

	@Test
	public void homeEducationTileRecommendsCourses() {
		// Launched directly, like the all-apps grid in education(), rather than through the home
		// page.
		BusinessEduFragmentActivity home = launch(BusinessEduFragmentActivity.class);
		waitFor(() -> screen(home).contains("推荐课程"));
		click(home, "推荐课程");
		FindCourseActivity courses = next(home, FindCourseActivity.class);
		waitFor(() -> screen(courses).contains("少儿英语启蒙班"));
		assertShows(courses, "创意水彩画");
	}

	// ---------------------------------------------------------------- find lists

	@Test
	public void courseListPagesAndFiltersByType() {
		EducationActivity edu = education();
		click(edu, "全部课程(11个)");
		FindCourseActivity courses = next(edu, FindCourseActivity.class);
		// Of the 11 courses, the first page reaches 英语分级阅读第8期 but not 第9期, and 查看更多 offers the
		// rest.
		waitFor(() -> screen(courses).contains("少儿英语启蒙班"));
		assertShows(courses, "创意水彩画", "英语分级阅读第8期", "查看更多");
		assertFalse(screen(courses).contains("英语分级阅读第9期"));

		// The next page is appended: rows from the first page, such as 少儿英语启蒙班 and 第1期, must still
		// be shown.
		click(courses, "查看更多");
		waitFor(() -> screen(courses).contains("英语分级阅读第9期"));
		assertShows(courses, "少儿英语启蒙班", "英语分级阅读第1期");

		// Old rows stay until the filtered load replaces them, so the wait is for the English
		// course to disappear.
		filter(courses, "美术");
		waitFor(() -> !screen(courses).contains("少儿英语启蒙班"));
		assertShows(courses, "创意水彩画");

		// 编程 counts 0 courses, so the list falls back to its empty text.
		filter(courses, "编程");
		waitFor(() -> screen(courses).contains("暂无培训课程"));

		filter(courses, "全部");
		waitFor(() -> screen(courses).contains("少儿英语启蒙班"));
	}

	/**
	 * Both lists are opened from the same education home, which is tapped again without closing
	 * the institution list.
	 */
	@Test
	public void institutionAndTeacherListsFromTheEducationHome() {
		EducationActivity edu = education();
		click(edu, "全部机构(2个)");
		FindInstitutionActivity schools = next(edu, FindInstitutionActivity.class);
		waitFor(() -> screen(schools).contains("启航外语学校"));
		assertShows(schools, "教育机构", "彩虹美术馆", "专注少儿英语十年", "好评100%");
		// Only 彩虹美术馆 is an art school, so the filter must drop 启航外语学校.
		filter(schools, "艺术培训");
		waitFor(() -> !screen(schools).contains("启航外语学校"));
		assertShows(schools, "彩虹美术馆");

		click(edu, "全部名师(2个)");
		FindTeacherActivity teachers = next(edu, FindTeacherActivity.class);
		waitFor(() -> screen(teachers).contains("王老师"));
		assertShows(teachers, "培训老师", "陈老师", "启航外语学校", "教龄8年", "美术学院毕业");
	}

	// ---------------------------------------------------------------- details and like

	@Test
	public void courseDetailShowsItsInfoAndLikingNeedsLogin() {
		// course() only waited for the review count; the last review text shows that the reviews
		// are in as well.
		CourseDetailActivity detail = course("少儿英语启蒙班");
		waitFor(() -> screen(detail).contains("课程安排合理。"));
		assertShows(detail, "课程详情", "少儿英语启蒙班", "英语,启蒙", "￥120", "￥2880.0/24课时", "15人喜欢",
				"好评率100%", "2个评价", "优惠信息", "报名立减200元", "启航外语学校", "王老师", "英语专业八级，教龄八年",
				"启航外语（福田校区）", "深圳市福田区福华三路110号", "自然拼读，情景对话。", "4-6岁英语启蒙",
				"课程周期", "3个月", "上课时间", "周六 9:00-10:30", "授课方式", "外教面授", "必备教材", "自编绘本",
				"老师很有耐心，孩子很喜欢。", "课程安排合理。");

		// 咨询 starts a dial intent carrying the number, not a call.
		click(detail, "咨询");
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-87770001", dial.getDataString());

		// Without a login, a like opens LoginActivity instead of counting.
		detail.findViewById(R.id.edudetail_like_imageView).performClick();
		LoginActivity login = next(detail, LoginActivity.class);
		login(login, "13800138000", "123456");

		// After logging in, the same tap raises 15 to 16.
		detail.findViewById(R.id.edudetail_like_imageView).performClick();
		waitFor(() -> screen(detail).contains("16人喜欢"));
		// A new detail page shows 16, so the like is kept beyond the first activity; tapping there
		// takes it back to 15.
		CourseDetailActivity again = course("少儿英语启蒙班");
		assertShows(again, "16人喜欢");
		again.findViewById(R.id.edudetail_like_imageView).performClick();
		waitFor(() -> screen(again).contains("15人喜欢"));
	}

	@Test
	public void institutionAndTeacherDetailsFromTheCourse() {
		// Logging in first lets each like below count at once, with no login screen in between.
		login();
		CourseDetailActivity course = course("少儿英语启蒙班");
		click(course, "启航外语学校");
		InstitutionDetailActivity school = next(course, InstitutionDetailActivity.class);
		// Waits for both the like count and a review, so both parts are on screen before
		// asserting.
		waitFor(() -> screen(school).contains("32人喜欢") && screen(school).contains("环境好，离家近。"));
		assertShows(school, "机构详情", "启航外语学校", "专注少儿英语十年", "好评率100%", "少儿英语启蒙班", "王老师",
				"启航外语（福田校区）", "小班教学，外教授课。", "英语", "小班", "环境好，离家近。");
		school.findViewById(R.id.edudetail_like_imageView).performClick();
		waitFor(() -> screen(school).contains("33人喜欢"));

		click(school, "王老师");
		TeacherDetailActivity teacher = next(school, TeacherDetailActivity.class);
		waitFor(() -> screen(teacher).contains("20人喜欢") && screen(teacher).contains("发音标准。"));
		assertShows(teacher, "教师详情", "王老师", "所在机构", "启航外语学校", "教学范围", "少儿英语、自然拼读", "教龄", "8",
				"教育经验", "八年少儿英语教学", "成果分享", "学员获市英语演讲比赛一等奖", "少儿英语启蒙班", "发音标准。");
		teacher.findViewById(R.id.edudetail_like_imageView).performClick();
		waitFor(() -> screen(teacher).contains("21人喜欢"));

		click(teacher, "启航外语学校");
		// The teacher page links back to its institution by passing "1" under the "id" extra.
		assertEquals("1", next(teacher, InstitutionDetailActivity.class).getIntent().getStringExtra("id"));
	}

	// ---------------------------------------------------------------- reviews

	@Test
	public void allReviewsAndAddingABadOne() {
		// The login is needed here; aReviewNeedsTextAndALogin shows a submit without one stays on
		// the form.
		login();
		CourseDetailActivity detail = course("少儿英语启蒙班");
		click(detail, "查看全部评价");
		AllEvaluationActivity all = next(detail, AllEvaluationActivity.class);
		waitFor(() -> screen(all).contains("课程安排合理。"));
		assertShows(all, "所有评价", "李四", "2025-05-22", "张三", "老师很有耐心，孩子很喜欢。");

		click(all, "我要评价");
		AddEvaluationActivity add = next(all, AddEvaluationActivity.class);
		((RadioButton) add.findViewById(R.id.query_bad_review)).setChecked(true);
		type(add, R.id.editText_review, "离家有点远");
		click(add, "提交");
		// The form closes only once the review is accepted.
		waitFor(add::isFinishing);
		assertEquals("评价成功", lastToast());

		CourseDetailActivity again = course("少儿英语启蒙班");
		waitFor(() -> screen(again).contains("离家有点远"));
		// Two good reviews and one bad give 2/3 = 66.7%, shown as 66%, so the rate is cut off
		// rather than rounded.
		assertShows(again, "3个评价", "好评率66%", "离家有点远");
	}

	@Test
	public void aReviewNeedsTextAndALogin() {
		// No login in this test, so the text check runs first and the login check last.
		CourseDetailActivity detail = course("创意水彩画");
		click(detail, "我要评价");
		AddEvaluationActivity add = next(detail, AddEvaluationActivity.class);
		// Blanks alone count as no text, so the input is trimmed before it is checked.
		type(add, R.id.editText_review, "   ");
		click(add, "提交");
		assertEquals("请填写评价", lastToast());

		type(add, R.id.editText_review, "很好");
		click(add, "提交");
		// Unlike the text check, the login toast appears only after waiting, and the form stays
		// open.
		waitFor(() -> "请先登录".equals(lastToast()));
		assertFalse(add.isFinishing());
	}

	// ---------------------------------------------------------------- branches

	@Test
	public void branchesOfACourseAndAnInstitutionWithTheirPlace() {
		// No login is needed to see branches or their map page.
		CourseDetailActivity detail = course("少儿英语启蒙班");
		click(detail, "查看全部地址");
		CourseAllShopActivity shops = next(detail, CourseAllShopActivity.class);
		assertShows(shops, "所有分店", "启航外语（福田校区）", "深圳市福田区福华三路110号", "启航外语（会展校区）", "深圳市福田区金田路8号");
		click(shops, "启航外语（会展校区）");
		ShopMapActivity map = next(shops, ShopMapActivity.class);
		// The map page shows the branch coordinates to six decimals, labelled BD-09.
		assertShows(map, "启航外语（会展校区）", "地址：深圳市福田区金田路8号", "经度：114.052600  纬度：22.537800（BD-09）");

		// The detail page opened earlier is tapped again after the branch screens.
		click(detail, "启航外语学校");
		InstitutionDetailActivity school = next(detail, InstitutionDetailActivity.class);
		waitFor(() -> screen(school).contains("启航外语（福田校区）"));
		click(school, "查看全部分店");
		AllShopActivity all = next(school, AllShopActivity.class);
		waitFor(() -> screen(all).contains("启航外语（会展校区）"));
		assertShows(all, "启航外语（福田校区）", "深圳市福田区金田路8号");
		// The list holds only this institution's branches, not those of 彩虹美术馆.
		assertFalse(screen(all).contains("彩虹美术馆"));
	}

	// ---------------------------------------------------------------- book a course

	@Test
	public void bookACourse() {
		CourseDetailActivity detail = course("创意水彩画");
		click(detail, "预约");
		CourseOrderActivity order = next(detail, CourseOrderActivity.class);
		// The form fields carry textView ids but are typed into.
		type(order, R.id.textView_yuyue_name_value, "李明");
		type(order, R.id.textView_yuyue_phone_value, "13912345678");
		type(order, R.id.textView_yuyue_content_value, "周末想试听");
		click(order, "提交");
		waitFor(order::isFinishing);
		assertEquals("预约成功", lastToast());
	}

	@Test
	public void bookingChecksEveryField() {
		// Checks run in order: name, phone present, content, then phone format; the short 1391234
		// passes the presence check and fails only once content is filled.
		CourseOrderActivity order = next(course("创意水彩画"), CourseOrderActivity.class, "预约");
		click(order, "提交");
		assertEquals("请输入姓名", lastToast());
		type(order, R.id.textView_yuyue_name_value, "李明");
		click(order, "提交");
		assertEquals("请输入手机号码", lastToast());
		type(order, R.id.textView_yuyue_phone_value, "1391234");
		click(order, "提交");
		assertEquals("请输入内容", lastToast());
		type(order, R.id.textView_yuyue_content_value, "周末想试听");
		click(order, "提交");
		assertEquals("手机号码格式不对", lastToast());
		// Lets pending work run, so a finish after the toast would still be caught.
		idle();
		assertFalse(order.isFinishing());
	}

	// ---------------------------------------------------------------- buy a course

	@Test
	public void buyACoursePickingPackageAndBranch() {
		login();
		CourseBuyActivity buy = buy(course("少儿英语启蒙班"));
		// The 12-lesson package's 1380 shows first; picking 24课时 must change the amount to 2600.
		assertShows(buy, "购买课程", "启航外语（福田校区）", "启航外语（会展校区）", "12课时", "24课时", "1380");
		click(buy, "24课时");
		waitFor(() -> screen(buy).contains("2600"));
		click(buy, "启航外语（会展校区）");
		type(buy, R.id.textView_joinins_name_value, "李明");
		type(buy, R.id.textView_joinins_phone_value, "13912345678");
		click(buy, "提交");
		waitFor(buy::isFinishing);
		assertEquals("购买成功", lastToast());
		// On success the buy screen starts OrderSuccessActivity as it closes.
		OrderSuccessActivity done = next(buy, OrderSuccessActivity.class);
		assertShows(done, "购买课程");
	}

	@Test
	public void buyingChecksTheFormAndNeedsALogin() {
		// No login, so every form check passes before the login check is reached.
		CourseBuyActivity buy = buy(course("创意水彩画"));
		click(buy, "提交");
		assertEquals("请输入姓名", lastToast());
		type(buy, R.id.textView_joinins_name_value, "李明");
		click(buy, "提交");
		assertEquals("请输入联系电话", lastToast());
		// Five digits fill the phone field but fail the format check.
		type(buy, R.id.textView_joinins_phone_value, "12345");
		click(buy, "提交");
		assertEquals("手机号码格式不对", lastToast());
		type(buy, R.id.textView_joinins_phone_value, "13912345678");
		click(buy, "提交");
		// The login is checked only after the whole form passes, and the screen stays open.
		waitFor(() -> "请先登录".equals(lastToast()));
		assertFalse(buy.isFinishing());
	}

	// ---------------------------------------------------------------- join an institution

	@Test
	public void applyToJoinAnInstitution() {
		CourseDetailActivity detail = course("少儿英语启蒙班");
		click(detail, "启航外语学校");
		InstitutionDetailActivity school = next(detail, InstitutionDetailActivity.class);
		waitFor(() -> screen(school).contains("32人喜欢"));
		// No login is needed for the join form; the personal introduction is checked after name
		// and phone.
		InstitutionJoinActivity join = next(school, InstitutionJoinActivity.class, "我要加盟");
		type(join, R.id.textView_joinins_name_value, "周老师");
		type(join, R.id.textView_joinins_phone_value, "13912345678");
		click(join, "提交");
		assertEquals("请输入个人简介", lastToast());
		type(join, R.id.textView_joinins_content_value, "五年少儿英语教学经验");
		click(join, "提交");
		waitFor(join::isFinishing);
		assertEquals("提交申请成功", lastToast());
	}

	// ---------------------------------------------------------------- helpers

	/** The all-apps grid's 教育培训 tile, with the summary loaded. */
	private static EducationActivity education() {
		// Goes through the all-apps grid's tile rather than launching EducationActivity directly.
		AllAppActivity all = launch(AllAppActivity.class);
		click(all, "教育培训");
		EducationActivity edu = next(all, EducationActivity.class);
		// Waits on the prefix only, since the count after it comes with the loaded summary.
		waitFor(() -> screen(edu).contains("全部课程("));
		return edu;
	}

	/** A course's detail page, opened from the full course list, once its detail and reviews are in. */
	private static CourseDetailActivity course(String name) {
		EducationActivity edu = education();
		// The full list's first page shows both courses the tests open, so no paging is needed.
		click(edu, "全部课程(11个)");
		FindCourseActivity courses = next(edu, FindCourseActivity.class);
		waitFor(() -> screen(courses).contains(name));
		click(courses, name);
		CourseDetailActivity detail = next(courses, CourseDetailActivity.class);
		// "个评价" is part of the review count, used as the sign that the detail has loaded.
		waitFor(() -> screen(detail).contains("个评价"));
		return detail;
	}

	/** Taps the text on one screen and opens the screen it starts. */
	private static <T extends Activity> T next(Activity from, Class<T> cls, String text) {
		// Tap and follow in one step, for screens reached by a single labelled tap.
		click(from, text);
		return next(from, cls);
	}

	/** The detail page's bottom 购买 button (the page shows 购买 twice). */
	private static CourseBuyActivity buy(CourseDetailActivity detail) {
		// Tapped by id, because a click on the text 购买 could hit the other button that shows it.
		detail.findViewById(R.id.edudetail_tobuy_view).performClick();
		return next(detail, CourseBuyActivity.class);
	}

	/** Picks a type in a list screen's 筛选 popup. */
	private static void filter(Activity list, String type) {
		click(list, "筛选");
		// The popup comes from the screenWindow field, so list must be an XlistBaseActivity or the
		// cast fails.
		View popup = ((XlistBaseActivity) list).screenWindow.getContentView();
		// The popup's options may not be there yet, so wait until the type shows up in it.
		waitFor(() -> find(popup, type) != null);
		click(popup, type);
	}

	/** Each text is shown (as a whole, leading and trailing blanks aside). */
	private static void assertShows(Activity a, String... expected) {
		// Each view's text is trimmed and compared whole, so 英语 matches only a view reading
		// exactly 英语, not 英语(10个).
		List<String> shown = new ArrayList<>();
		for (String t : texts(a.getWindow().getDecorView())) {
			shown.add(t.trim());
		}
		for (String e : expected) {
			// On failure the message lists every text on screen, to show what was there instead.
			assertTrue("\"" + e + "\" not on " + shown, shown.contains(e));
		}
	}
}
