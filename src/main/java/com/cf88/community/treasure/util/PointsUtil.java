/*
 * Maps a points record's type key to its Chinese display label, such as "login" to the login
 * reward text; any key not matched is returned unchanged.
 */
package com.cf88.community.treasure.util;

public class PointsUtil {
	public static String getPointsName(String name){
		// name must not be null, because equals is called on it and a null would throw
		// NullPointerException.
		if(name.equals("trade")){
			name = "兑换商品";
		}else if(name.equals("share")){
			name = "每日分享";
		}else if(name.equals("reply")){
			name = "回复奖励";
		}else if(name.equals("register")){
			name = "注册奖励";
		}else if(name.equals("recommend")){
			name = "推荐奖励";
		}else if(name.equals("profile")){
			name = "完善个人资料";
		}else if(name.equals("post")){
			name = "发贴奖励";
		}else if(name.equals("picture")){
			name = "上传头像";
		}else if(name.equals("order")){
			name = "购买产品";
		}else if(name.equals("login")){
			name = "登陆奖励";
		}else if(name.equals("groupon")){
			name = "购买团购商品";
		}
		return name;
	}
}
