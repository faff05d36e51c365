package com.cf88.community.treasure.living;

import com.cf88.community.treasure.user.MyCommunityActivity;

/**
 * 旧首页(HomeFragment)点标题(小区名)打开的页面：和新首页点标题打开的 MyCommunityActivity 相同，
 * 承载 MyCommunityFragment(我的小区)
 */
public class TmpFragmentActivity extends MyCommunityActivity {
}
