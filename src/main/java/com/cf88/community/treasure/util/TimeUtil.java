package com.cf88.community.treasure.util;

import android.content.Context;

import com.gardeza.community.R;
import com.cf88.community.treasure.crowdfunding.bean.CfProductInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。服务器给的时间戳都是秒数的字符串，例如 "1420041600"；团购的开始/结束时间是
 * "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd" 形式的日期字符串。按设备时区显示。
 * 时间戳为 null、空串或不是数字时，格式化方法返回 ""。
 */
public class TimeUtil {

	/**
	 * Durations here are in seconds. Day comparisons multiply by 1000 to reach milliseconds.
	 */
	private static final long DAY = 24 * 60 * 60;
	private static final long HOUR = 60 * 60;
	private static final long MINUTE = 60;

	// ==================== 秒数时间戳 -> 文字 ======================

	/**
	 * 按 pattern 格式化秒数时间戳，例如 fromUTC("1420041600", "yyyy-MM-dd")。
	 */
	public static String fromUTC(String seconds, String pattern) {
		Long millis = toMillis(seconds);
		if (millis == null) {
			return "";
		}
		// A new SimpleDateFormat is made per call because the class is not thread-safe.
		// Locale.CHINA fixes the language of any month or weekday names, while the time zone stays
		// the device default.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** yyyy-MM-dd */
	public static String getYmdFromUTC(String seconds) {
		return fromUTC(seconds, "yyyy-MM-dd");
	}

	/** yyyy.MM.dd */
	public static String getYmdFromUTC2(String seconds) {
		return fromUTC(seconds, "yyyy.MM.dd");
	}

	/**
	 * 卡券截止日期：有效期至yyyy-MM-dd
	 */
	public static String getYmdFromUTC3(String seconds) {
		String date = fromUTC(seconds, "yyyy-MM-dd");
		// An unparsable timestamp leaves no date, so the prefix is dropped too instead of showing
		// on its own.
		return date.length() == 0 ? "" : "有效期至" + date;
	}

	/** yyyy-MM-dd（众筹认购日期） */
	public static String getYmdFromUTC4(String seconds) {
		return fromUTC(seconds, "yyyy-MM-dd");
	}

	/** yyyy年MM月dd日（众筹开奖日期） */
	public static String getYmdFromUTC5(String seconds) {
		return fromUTC(seconds, "yyyy年MM月dd日");
	}

	/** yyyy-MM-dd HH:mm */
	public static String getYmdhmFromUTC2(String seconds) {
		return fromUTC(seconds, "yyyy-MM-dd HH:mm");
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getDateStrBySecond(String seconds) {
		return fromUTC(seconds, "yyyy-MM-dd HH:mm:ss");
	}

	/** yyyy-MM-dd */
	public static String covertSecondsToDate(String seconds) {
		return fromUTC(seconds, "yyyy-MM-dd");
	}

	/**
	 * 发布时间距现在多久：不到 1 分钟“刚刚”，不到 1 小时“N分钟前”，不到 1 天“N小时前”，
	 * 不到 30 天“N天前”，再早显示 yyyy-MM-dd。两个参数都是秒。
	 */
	public static String getTimeLag(long nowSeconds, long createdSeconds) {
		// A creation time in the future gives a negative lag and so "刚刚". For example, lag 7200
		// gives "2小时前" and lag 90000 gives "1天前".
		long lag = nowSeconds - createdSeconds;
		if (lag < MINUTE) {
			return "刚刚";
		} else if (lag < HOUR) {
			return lag / MINUTE + "分钟前";
		} else if (lag < DAY) {
			return lag / HOUR + "小时前";
		} else if (lag < 30 * DAY) {
			return lag / DAY + "天前";
		}
		// Past 30 days (2,592,000 seconds) the creation date itself is shown.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(createdSeconds * 1000));
	}

	// ==================== 日期 ======================

	/**
	 * 明天的日期，yyyy年MM月dd日
	 */
	public static String getTomorrowData() {
		Calendar cal = Calendar.getInstance();
		// Calendar.add rolls the month and year over, so the last day of a month becomes the 1st
		// of the next.
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(cal.getTime());
	}

	/** yyyy-MM-dd */
	public static String getTimeStrInDay2(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * 开抢时间：MM月dd日 HH:mm。date 为 null 时返回 ""。
	 */
	public static String coverDateToDateS(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date);
	}

	/**
	 * 解析 "yyyy-MM-dd"（后面带时间也可以，只取日期）。无法解析时返回 null。
	 */
	public static Date getYmdToData(String date) {
		// SimpleDateFormat.parse reads only the leading part it needs, which is why trailing time
		// text is accepted. The default lenient mode also rolls out-of-range fields over instead
		// of failing.
		return parse(date, "yyyy-MM-dd");
	}

	/**
	 * 解析精确到秒的 "yyyy-MM-dd HH:mm:ss"，也接受 "yyyy-MM-dd HH:mm" 和 "yyyy-MM-dd"（当天 0 点）。
	 * 无法解析时返回 null。
	 */
	public static Date getYmdToDataS(String date) {
		// The order matters. Because parse ignores leftover text, trying "yyyy-MM-dd" first would
		// succeed on every longer form and drop its time.
		Date d = parse(date, "yyyy-MM-dd HH:mm:ss");
		if (d == null) {
			d = parse(date, "yyyy-MM-dd HH:mm");
		}
		if (d == null) {
			d = parse(date, "yyyy-MM-dd");
		}
		return d;
	}

	/**
	 * 两个日期相差的自然日数 to - from，只比较日期不比较时刻：to 是今天得 0，昨天得 -1。
	 * 任一为 null 时得 0。
	 */
	public static int getDataCha(Date from, Date to) {
		if (from == null || to == null) {
			return 0;
		}
		Calendar c1 = startOfDay(from);
		Calendar c2 = startOfDay(to);
		// 加半天再取整，避开夏令时造成的 23/25 小时的一天
		long diff = c2.getTimeInMillis() - c1.getTimeInMillis();
		// For example, from 23:00 one day to 01:00 two days later, the midnights are 48 hours
		// apart, giving 2. A 23-hour day gives (23+12)/24, floored to 1. floor rather than a cast
		// also keeps negatives right: -24 h plus 12 h is -12 h, which floors to -1.
		return (int) Math.floor((diff + DAY * 1000 / 2) / (double) (DAY * 1000));
	}

	/**
	 * 当前时间相对活动时间段的位置：-1 未开始，0 进行中，1 已结束。开始或结束时间为 null 时得 2（未知）。
	 */
	public static int isInStartAndEndTime(Date start, Date end) {
		if (start == null || end == null) {
			return 2;
		}
		Date now = new Date();
		// Both ends count as in progress, because before and after are strict.
		if (now.before(start)) {
			return -1;
		}
		if (now.after(end)) {
			return 1;
		}
		return 0;
	}

	// ==================== 众筹 ======================

	/**
	 * 众筹项目状态码：1 预热中，2 众筹中，3 众筹成功，4 待开奖，5 已开奖，6 已完成，7 已结束。
	 * 项目自身的 status 已是 3 到 7 时就用它；否则按服务器当前时间（秒）定：早于 stime 为 1，
	 * 早于 etime 为 2，过了 etime 为 7。
	 */
	public static int getCfStatusInt(String currentTime, CfProductInfo info) {
		// A missing or non-numeric status counts as 0 and falls through to the time checks.
		int status = toInt(info.getStatus(), 0);
		if (status >= 3 && status <= 7) {
			return status;
		}
		// Times compare as doubles of the second strings. A missing stime or etime counts as 0, so
		// with etime missing any positive now gives 7.
		double now = toDouble(currentTime, 0);
		if (now < toDouble(info.getStime(), 0)) {
			return 1;
		}
		if (now < toDouble(info.getEtime(), 0)) {
			return 2;
		}
		return 7;
	}

	/**
	 * getCfStatusInt 的文字
	 */
	public static String getCfStatus(String currentTime, CfProductInfo info) {
		return getCfStatusDetail(String.valueOf(getCfStatusInt(currentTime, info)));
	}

	/**
	 * 状态码 1 到 7 的文字；缺少或不认识的状态码按 7（已结束）。
	 */
	public static String getCfStatusDetail(String status) {
		// Unparsable text defaults to 7, and any number outside 1 to 6, including 0, also falls to
		// the default branch.
		switch (toInt(status, 7)) {
		case 1:
			return "预热中";
		case 2:
			return "众筹中";
		case 3:
			return "众筹成功";
		case 4:
			return "待开奖";
		case 5:
			return "已开奖";
		case 6:
			return "已完成";
		default:
			return "已结束";
		}
	}

	/**
	 * 状态标签底色，与列表相同：1 蓝，2 绿，3 到 5 红，其余灰。
	 */
	public static int getCfOrderDetailRes(String status) {
		// A missing code maps to 7 as in getCfStatusDetail, so such labels come out grey.
		switch (toInt(status, 7)) {
		case 1:
			return R.drawable.cf_state_blue_big;
		case 2:
			return R.drawable.cf_state_green_gig;
		case 3:
		case 4:
		case 5:
			return R.drawable.cf_state_red_big;
		default:
			return R.drawable.cf_state_grey_big;
		}
	}

	/**
	 * 剩余时间文字，两个参数都是秒：满 1 天“剩余N天”，不满 1 天“剩余N小时”，不满 1 小时
	 * “剩余N分钟”（至少 1 分钟），已到或已过“剩余0天”。
	 */
	public static String getLeftDayStr(double currentTime, double endTime) {
		// For example, 90000 s left gives "剩余1天", 5400 s gives "剩余1小时", and 30 s gives "剩余1分钟"
		// through the floor of 1.
		double left = endTime - currentTime;
		if (left <= 0) {
			return "剩余0天";
		}
		if (left >= DAY) {
			return "剩余" + (long) (left / DAY) + "天";
		}
		if (left >= HOUR) {
			return "剩余" + (long) (left / HOUR) + "小时";
		}
		return "剩余" + Math.max(1, (long) (left / MINUTE)) + "分钟";
	}

	/**
	 * 距开奖（众筹结束时间 etime）还有多少秒，已过时为 0。currentTime 是服务器当前时间（秒）。
	 */
	public static double getKjLeft(String currentTime, CfProductInfo info) {
		// A missing etime or currentTime counts as 0.
		double left = toDouble(info.getEtime(), 0) - toDouble(currentTime, 0);
		return left > 0 ? left : 0;
	}

	/**
	 * 我参与的众筹订单状态。pay_status：0 未支付，1 已付订金，2 支付成功；status：1 成功，0 未成功。
	 */
	public static String getCfParticipatedOrderState(int payStatus, int status, Context context) {
		// A successful status wins over any pay status. context is not used.
		if (status == 1) {
			return "认购成功";
		}
		switch (payStatus) {
		case 0:
			return "待支付";
		case 1:
			return "已付订金";
		case 2:
			return "已支付";
		default:
			return "未成功";
		}
	}

	/**
	 * 与 getCfParticipatedOrderState 对应的底色：成功绿，待支付红，已付订金/已支付蓝，其余灰。
	 */
	public static int getCfPaiticipatedOrderStateRes(int payStatus, int status) {
		// The checks run in the same order as getCfParticipatedOrderState so that text and colour
		// agree.
		if (status == 1) {
			return R.drawable.cf_state_green_gig;
		}
		switch (payStatus) {
		case 0:
			return R.drawable.cf_state_red_big;
		case 1:
		case 2:
			return R.drawable.cf_state_blue_big;
		default:
			return R.drawable.cf_state_grey_big;
		}
	}

	/**
	 * 中奖记录状态：还没填领奖地址（addr_id 为空或 "0"）为“待领奖”，填了为“已领奖”。
	 */
	public static String getCfMyPrizeRecordState(String addrId, String updated, Context context) {
		// updated and context are not used, so only the address decides.
		return IsDisplayCfMyPrizeRecordButton(addrId) ? "待领奖" : "已领奖";
	}

	/**
	 * 待领奖红，已领奖灰
	 */
	public static int getCfMyPrizeRecordStateRes(String addrId, String updated) {
		return IsDisplayCfMyPrizeRecordButton(addrId) ? R.drawable.cf_state_red_big
				: R.drawable.cf_state_grey_big;
	}

	/**
	 * 还没填领奖地址时显示“去领奖”按钮。
	 */
	public static boolean IsDisplayCfMyPrizeRecordButton(String addrId) {
		// isNull is checked first, so trim is never called on null. " 0 " also counts as not
		// filled.
		return StringUtils.isNull(addrId) || "0".equals(addrId.trim());
	}

	// ==================== 内部 ======================

	/**
	 * 秒数字符串转毫秒，无法解析时返回 null。
	 */
	private static Long toMillis(String seconds) {
		if (seconds == null || seconds.trim().length() == 0) {
			return null;
		}
		try {
			// Fractional seconds are kept to the millisecond, so "1.5" gives 1500. The cast
			// truncates toward zero.
			return (long) (Double.parseDouble(seconds.trim()) * 1000);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Date parse(String date, String pattern) {
		if (date == null || date.trim().length() == 0) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static Calendar startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Clearing every field below the day leaves local midnight in the device time zone.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private static int toInt(String s, int def) {
		if (s == null) {
			return def;
		}
		try {
			// Integer.parseInt rejects decimals, so "3.0" gives the default.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static double toDouble(String s, double def) {
		if (s == null) {
			return def;
		}
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
