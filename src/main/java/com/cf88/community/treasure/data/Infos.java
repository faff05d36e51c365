/*
 * Holds fixed tables for launcher-style grids, grouped by name prefix: adtApp, app, appFindPro and
 * appFindSer. In each group a label array, a drawable-resource array and, for three of the groups,
 * an Activity class array line up by index. Entry i of a group is read as label[i], image[i] and
 * class[i] together, so the arrays in a group must keep the same length and order. The fields are
 * final references assigned once when the class loads, and nothing in this class changes them.
 */
package com.cf88.community.treasure.data;

import com.gardeza.community.R;
import com.cf88.community.treasure.crowdfunding.CrowdFundingListActivity;
import com.cf88.community.treasure.living.BusinessChrFragmentActivity;
import com.cf88.community.treasure.living.BusinessEduFragmentActivity;
import com.cf88.community.treasure.living.BusinessMiaFragmentActivity;
import com.cf88.community.treasure.living.BusinessPsnFragmentActivity;
import com.cf88.community.treasure.propertyservice.AllAppActivity;
import com.cf88.community.treasure.propertyservice.CompSuggActivity;
import com.cf88.community.treasure.propertyservice.CostSearchActivity;
import com.cf88.community.treasure.propertyservice.PhoneActivity;
import com.cf88.community.treasure.propertyservice.RepairActivity;
import com.cf88.community.treasure.vaservice.CommonServiceActivity;
import com.cf88.community.treasure.vaservice.FavorGroupBuyFragmentActivity;
import com.cf88.community.treasure.vaservice.GroupBuyActivity;
import com.cf88.community.treasure.vaservice.HousekeepActivity;
import com.cf88.community.treasure.vaservice.education.EducationActivity;

public class Infos {
	/**
	 * Eight labels. The matching adtAppImgs has eight entries, all the same ic_education drawable,
	 * and no class array belongs to this group.
	 */
	public static final String[] adtAppInfos = new String[] { "今日运势", "精选菜谱", "生活贴士", "公交查询", "违章查询", "打车助手", "万年历", "更多" };
	public static final int[] adtAppImgs = new int[] { R.drawable.ic_education, R.drawable.ic_education, R.drawable.ic_education, R.drawable.ic_education, R.drawable.ic_education, R.drawable.ic_education, R.drawable.ic_education, R.drawable.ic_education };
	/**
	 * appInfos, appImgs and appAClasses must keep the same length (seven, the last "全部" opens
	 * AllAppActivity) and order. Reordering one array without the others opens the wrong screen.
	 */
	public static final String[] appInfos = new String[] { "聚优惠", "99众筹", "教育培训", "医疗健康", "慈善公益", "养老服务", "全部" };
	/**
	 * Index i here pairs with appInfos[i] and appAClasses[i]. For example, index 1 gives
	 * R.drawable.ic_zc and CrowdFundingListActivity.
	 */
	public static final int[] appImgs = new int[] { R.drawable.ic_jyh, R.drawable.ic_zc, R.drawable.ic_education, R.drawable.ic_medicial, R.drawable.ic_charity, R.drawable.ic_pension, R.drawable.ic_logo };
	/**
	 * The trailing comma after AllAppActivity.class is legal Java and adds no element, so the
	 * array still holds seven classes.
	 */
	public static final Class[] appAClasses = new Class[] { FavorGroupBuyFragmentActivity.class, CrowdFundingListActivity.class, BusinessEduFragmentActivity.class, BusinessMiaFragmentActivity.class,
			BusinessChrFragmentActivity.class, BusinessPsnFragmentActivity.class, AllAppActivity.class, };
	/**
	 * Three entries with the images and classes on the next two lines. Index 0 gives btnrepair_bg
	 * and RepairActivity, and index 2 gives btnproposal_bg and CompSuggActivity.
	 */
	public static final String[] appFindProInfos = new String[] { "维修报修", "费用查询", "投诉建议" };
	public static final int[] appFindProImgs = new int[] { R.drawable.btnrepair_bg, R.drawable.btncosts_bg, R.drawable.btnproposal_bg };
	public static final Class[] appFindProClasses = new Class[] { RepairActivity.class, CostSearchActivity.class, CompSuggActivity.class };

	/**
	 * Six labels that must match appFindSerImgs and appFindSerClasses entry for entry. Positions 2
	 * and 3 both map to CommonServiceActivity.
	 */
	public static final String[] appFindSerInfos = new String[] { "生活团购", "家政服务", "慈善公益", "医疗保健", "教育培训", "社区黄页" };
	public static final int[] appFindSerImgs = new int[] { R.drawable.btnbuy_bg, R.drawable.btnparttime_bg, R.drawable.ic_charity, R.drawable.ic_medicial, R.drawable.ic_education,
			R.drawable.btnpage_bg, };
	/**
	 * The trailing commas here and in appFindSerImgs add no element, so both arrays keep six
	 * entries to match appFindSerInfos.
	 */
	public static final Class[] appFindSerClasses = new Class[] { GroupBuyActivity.class, HousekeepActivity.class, CommonServiceActivity.class, CommonServiceActivity.class,
			EducationActivity.class, PhoneActivity.class, };
}
