/*
 * Turns the app's server endpoints into one-call methods on a single shared object. A request
 * method writes a relative endpoint path onto a BaseRequest, which is either the caller's or one
 * it builds itself. It passes that request to DataProvider as a GET or a POST, together with the
 * response class to parse into. The parsed response then goes to the caller's Handler as a Message
 * tagged with the caller's what code. getInstance must run first, because it rebuilds the static
 * DataProvider from the given Context and stores that Context; later calls use whichever provider
 * and Context were set most recently. A few callbacks read a points field to show a Toast, and
 * three registration methods switch the provider's post type for one call.
 */
package com.cf88.community.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.cf88.community.base.BaseRequest;
import com.cf88.community.base.BaseResponse;
import com.cf88.community.core.DataProvider.ResponseHandlerT;
import com.cf88.community.moneyjar.request.GetGrouponVoucherReq;
import com.cf88.community.moneyjar.request.MyBankCardReq;
import com.cf88.community.moneyjar.response.AutoWithdrawLogRes;
import com.cf88.community.moneyjar.response.GetAutoWithdrawDetailRes;
import com.cf88.community.moneyjar.response.GetDocResponse;
import com.cf88.community.moneyjar.response.GetOnSaleListResp;
import com.cf88.community.moneyjar.response.GetOrderDetailResp;
import com.cf88.community.moneyjar.response.GetProductDetailResp;
import com.cf88.community.moneyjar.response.GetTotalSaleResp;
import com.cf88.community.moneyjar.response.GetUserOrdersResp;
import com.cf88.community.moneyjar.response.MyBankCardsResp;
import com.cf88.community.moneyjar.response.RedeemCalculateResponse;
import com.cf88.community.moneyjar.response.WithDrawalResp;
import com.cf88.community.treasure.MoneyLogResp;
import com.cf88.community.treasure.crowdfunding.bean.CfGetPrizeDetailRes;
import com.cf88.community.treasure.crowdfunding.bean.CfListRes;
import com.cf88.community.treasure.crowdfunding.bean.CfOrderDetailRes;
import com.cf88.community.treasure.crowdfunding.bean.CfParticipantRes;
import com.cf88.community.treasure.crowdfunding.bean.CfProductDetailRes;
import com.cf88.community.treasure.crowdfunding.bean.CfReplyListRes;
import com.cf88.community.treasure.crowdfunding.bean.VoucherRes;
import com.cf88.community.treasure.crowdfunding.response.AddCfStockOrCreditAppointMentRsp;
import com.cf88.community.treasure.crowdfunding.response.GetCfMyPrizeRecordRsp;
import com.cf88.community.treasure.crowdfunding.response.GetInfomationsRsp;
import com.cf88.community.treasure.crowdfunding.response.MyParticipatedRsp;
import com.cf88.community.treasure.data.MGrouponsRespons;
import com.cf88.community.treasure.data.VerifyListResponse;
import com.cf88.community.treasure.jsondata.ActResp;
import com.cf88.community.treasure.jsondata.ActResultInfo;
import com.cf88.community.treasure.jsondata.AddCommunityRep;
import com.cf88.community.treasure.jsondata.AddCompSuggResult;
import com.cf88.community.treasure.jsondata.AddRepairResult;
import com.cf88.community.treasure.jsondata.AddThemeReplyResult;
import com.cf88.community.treasure.jsondata.AddThemeResult;
import com.cf88.community.treasure.jsondata.AllActivitiesInfo;
import com.cf88.community.treasure.jsondata.AllCompSuggInfo;
import com.cf88.community.treasure.jsondata.AllCostSearchInfo;
import com.cf88.community.treasure.jsondata.AllGroupbuyInfo;
import com.cf88.community.treasure.jsondata.AllNewsInfo;
import com.cf88.community.treasure.jsondata.AllPointsInfo;
import com.cf88.community.treasure.jsondata.AllServiceInfo;
import com.cf88.community.treasure.jsondata.AllThemeInfo;
import com.cf88.community.treasure.jsondata.BuyProductResult;
import com.cf88.community.treasure.jsondata.CitysInfo;
import com.cf88.community.treasure.jsondata.CommonResult;
import com.cf88.community.treasure.jsondata.GbMyOrderListInfo;
import com.cf88.community.treasure.jsondata.GbSubmitOrderResult;
import com.cf88.community.treasure.jsondata.GbSubmitUserResult;
import com.cf88.community.treasure.jsondata.GetQueryInfo;
import com.cf88.community.treasure.jsondata.GroupbuyUserDetail;
import com.cf88.community.treasure.jsondata.InfoChangeResult;
import com.cf88.community.treasure.jsondata.LightAppInfoRsp;
import com.cf88.community.treasure.jsondata.LoginResult;
import com.cf88.community.treasure.jsondata.MyRoomsInfo;
import com.cf88.community.treasure.jsondata.PhoneCodeResult;
import com.cf88.community.treasure.jsondata.PhoneListInfo;
import com.cf88.community.treasure.jsondata.PointsListInfo;
import com.cf88.community.treasure.jsondata.PointsLoginResult;
import com.cf88.community.treasure.jsondata.RegistResult;
import com.cf88.community.treasure.jsondata.SearchRoomResult;
import com.cf88.community.treasure.jsondata.ServiceDetailInfo;
import com.cf88.community.treasure.jsondata.SharePointsResult;
import com.cf88.community.treasure.jsondata.ThemeTypesInfo;
import com.cf88.community.treasure.jsondata.education.AllSummaryInfoResp;
import com.cf88.community.treasure.jsondata.education.CourseDetailResp;
import com.cf88.community.treasure.jsondata.education.CourseListInfoResp;
import com.cf88.community.treasure.jsondata.education.MyorderListInfoResp;
import com.cf88.community.treasure.jsondata.education.ReviewListInfoResp;
import com.cf88.community.treasure.jsondata.education.SchoolDetailResp;
import com.cf88.community.treasure.jsondata.education.SchoolListInfoResp;
import com.cf88.community.treasure.jsondata.education.SchoolShopListResp;
import com.cf88.community.treasure.jsondata.education.TeacherDetailResp;
import com.cf88.community.treasure.jsondata.education.TeacherListInfoResp;
import com.cf88.community.treasure.response.GetNearbyShopsRsp;
import com.cf88.community.treasure.response.GetSearchShopByKeyRsp;
import com.cf88.community.treasure.response.GetServiceShopListRsp;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.user.response.GetAllCityInfoResp;
import com.cf88.community.user.response.GetAllCommunityOfCityResp;
import com.cf88.community.user.response.GetBankResp;
import com.cf88.community.user.response.GetBindCommunityResp;
import com.cf88.community.user.response.GetCommunityInfoResp;
import com.cf88.community.user.response.GetInfoResp;
import com.cf88.community.user.response.GetLastCommunityResp;
import com.cf88.community.user.response.GetUnBindCommunityResp;
import com.cf88.community.user.response.LoadImageResp;
import com.cf88.community.user.response.UcenterResp;

@SuppressLint("ShowToast")
public class DataBusiness {
	/**
	 * Created eagerly when the class loads. Because the constructor is private, getInstance is the
	 * only way to reach this object, so every caller shares the fields below.
	 */
	private static DataBusiness mInstance = new DataBusiness();
	/**
	 * Context that showToast uses. getInstance overwrites it on every call, so toasts use the
	 * Context of the most recent caller.
	 */
	Context context;
	/**
	 * Static and shared by every caller of the singleton. getInstance replaces it on each call,
	 * and each request method below reads it at call time, so a request goes through the provider
	 * installed by the latest getInstance.
	 */
	private static DataProvider provider;

	/**
	 * Private so that nothing else can create a second instance with its own context.
	 */
	private DataBusiness() {
	}

	/**
	 * Builds a new DataProvider on every call, not only the first. The setters below act on the
	 * provider object that is current when they run, so calling getInstance afterwards puts a
	 * different object in place for later requests. Callers must pass a usable Context because
	 * both the provider and showToast depend on it.
	 */
	public static DataBusiness getInstance(Context mContext) {
		provider = new DataProvider(mContext);
		mInstance.context = mContext;
		return mInstance;
	}

	/** 设置owner那种颜色 **/
	public void setIfNeighbor(boolean f) {
		// Passes the flag straight to the current provider and keeps no copy here; it affects
		// requests issued through that provider afterwards.
		provider.setIfNeighbor(f);
	}

	/** 设置食堂的width **/
	public void setIfShow(boolean f) {
		// Like setIfNeighbor, this only forwards the flag to the provider installed by the last
		// getInstance.
		provider.setIfShow(f);
	}

	/** 设置样式有文字 **/
	public void setStyleText(String str) {
		// Forwards the text to the provider; a later getInstance swaps in a provider that has not
		// received this call.
		provider.setStyleText(str);
	}

	/** 设置样式无文字 **/
	public void setStyleNoText() {
		// Forwards to the provider with no argument; how it interacts with setStyleText is decided
		// inside DataProvider.
		provider.setStyleNoText();
	}

	
	/**
	 * 获取发售（有额度）的列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getOnSaleList(final Handler handler, final int what) {

		// Builds its own empty request, so callers cannot attach parameters; only the endpoint
		// path is set before sending.
		BaseRequest request = new BaseRequest();
		request.requestUrl = "v1/wealth/getOnSaleList";// 网址
		// Sent as GET. When the provider calls back, the parsed GetOnSaleListResp is handed to
		// doCallBack, which posts it to the Handler under the caller's what code so handleMessage
		// can tell this reply apart from others sharing the same Handler.
		provider.httpGetRequest(request, GetOnSaleListResp.class,
				new ResponseHandlerT<GetOnSaleListResp>() {
					public void onResponse(GetOnSaleListResp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取产品详情
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getProductDetail(final Handler handler, final int what,
			BaseRequest request) {

		// Writes the path onto the caller's request object and replaces any requestUrl already
		// there. Every other field stays as the caller set it, so the caller fills in the lookup
		// fields before calling.
		request.requestUrl = "v1/wealth/getProductDetail";// 网址
		// GET, parsed into GetProductDetailResp; the callback does nothing but forward the result
		// to the caller's Handler.
		provider.httpGetRequest(request, GetProductDetailResp.class,
				new ResponseHandlerT<GetProductDetailResp>() {
					public void onResponse(GetProductDetailResp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取用户订单列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getUserOrders(final Handler handler, final int what) {

		// A fresh request with no caller input, so the order list comes back for whatever context
		// the provider itself supplies.
		BaseRequest request = new BaseRequest();
		request.requestUrl = "v1/wealth/getUserOrders";// 网址
		// GET into GetUserOrdersResp; handleMessage must cast msg.obj to this class when it sees
		// the matching what code.
		provider.httpGetRequest(request, GetUserOrdersResp.class,
				new ResponseHandlerT<GetUserOrdersResp>() {
					public void onResponse(GetUserOrdersResp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取订单详情
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getOrderDetail(final Handler handler, final int what,
			BaseRequest request) {

		// The caller's request carries the identifying fields, and only the path is overwritten
		// here.
		request.requestUrl = "v1/wealth/getOrderDetail";// 网址
		// GET into GetOrderDetailResp, forwarded unchanged through doCallBack.
		provider.httpGetRequest(request, GetOrderDetailResp.class,
				new ResponseHandlerT<GetOrderDetailResp>() {
					public void onResponse(GetOrderDetailResp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 申购
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void buyProduct(final Handler handler, final int what,
			BaseRequest request) {

		// Posts the caller's purchase request. Reusing the same request object for another method
		// afterwards would overwrite this path.
		request.requestUrl = "v1/wealth/buyProduct";// 网址
		// POST, parsed into BuyProductResult. payNoPay parses its reply into the same class, so
		// one Handler branch can read both.
		provider.httpPostRequest(request, BuyProductResult.class,
				new ResponseHandlerT<BuyProductResult>() {
					public void onResponse(BuyProductResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 赎回
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void redeem(final Handler handler, final int what,
			BaseRequest request) {

		// The redemption reply is parsed only as the plain BaseResponse, so the Handler sees just
		// the base fields and no endpoint-specific data.
		request.requestUrl = "v1/wealth/redeem";// 网址
		// POST rather than GET; the callback forwards the BaseResponse as-is.
		provider.httpPostRequest(request, BaseResponse.class,
				new ResponseHandlerT<BaseResponse>() {
					public void onResponse(BaseResponse result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 用户中心
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getUserCenter(final Handler handler, final int what) {
		// Builds its own request, so this call takes no parameters from the caller.
		BaseRequest request = new BaseRequest();

		request.requestUrl = "v1/account/ucenter";// 网址
		// GET into UcenterResp, posted to the caller's Handler under the given what code.
		provider.httpGetRequest(request, UcenterResp.class,
				new ResponseHandlerT<UcenterResp>() {
					public void onResponse(UcenterResp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 资金明细
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getMoneyLog(final Handler handler, final int what,
			BaseRequest request) {

		// Fields such as paging, if any, must already be on the caller's request; only the path is
		// set here.
		request.requestUrl = "v1/account/moneyLog";// 网址
		// GET into MoneyLogResp, forwarded unchanged.
		provider.httpGetRequest(request, MoneyLogResp.class,
				new ResponseHandlerT<MoneyLogResp>() {
					public void onResponse(MoneyLogResp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 银行卡 列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getBankList(final Handler handler, final int what) {

		// Own request with no caller parameters, issued as a plain GET.
		BaseRequest req = new BaseRequest();
		req.requestUrl = "v1/account/getBanks";// 网址
		// Parsed into GetBankResp; the callback only forwards it to the Handler.
		provider.httpGetRequest(req, GetBankResp.class,
				new ResponseHandlerT<GetBankResp>() {
					public void onResponse(GetBankResp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 添加银行卡
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void addBankCard(final Handler handler, final int what,
			BaseRequest request) {
		// The card details travel on the caller's request, and this method adds nothing but the
		// path.
		request.requestUrl = "v1/account/addBank";// 网址
		// POST whose reply is parsed as the base BaseResponse only.
		provider.httpPostRequest(request, BaseResponse.class,
				new ResponseHandlerT<BaseResponse>() {
					public void onResponse(BaseResponse result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取 我的所有银行卡
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getMyBankCards(final Handler handler, final int what) {

		// Uses MyBankCardReq instead of a plain BaseRequest, so any fields that subclass declares
		// are sent with their own values; nothing is set on it here apart from the path.
		MyBankCardReq request = new MyBankCardReq();
		request.requestUrl = "v1/account/myBankCards";// 网址
		// GET into MyBankCardsResp, forwarded unchanged.
		provider.httpGetRequest(request, MyBankCardsResp.class,
				new ResponseHandlerT<MyBankCardsResp>() {
					public void onResponse(MyBankCardsResp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 删除银行卡
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void delBank(final Handler handler, final int what,
			BaseRequest request) {

		// The caller's request identifies the card to remove; only the path is set here.
		request.requestUrl = "v1/account/delBank";// 网址
		// POST with a BaseResponse reply, passed on as-is.
		provider.httpPostRequest(request, BaseResponse.class,
				new ResponseHandlerT<BaseResponse>() {
					public void onResponse(BaseResponse result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 账户充值
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void recharge(final Handler handler, final int what,
			BaseRequest request) {

		// Recharge amounts and similar fields come from the caller's request.
		request.requestUrl = "v1/account/recharge";// 网址
		// POST; the reply is read only as BaseResponse.
		provider.httpPostRequest(request, BaseResponse.class,
				new ResponseHandlerT<BaseResponse>() {
					public void onResponse(BaseResponse result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 提现
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void withDrawalRequest(final Handler handler, final int what,
			BaseRequest request) {

		// The withdrawal fields are supplied by the caller on the request object.
		request.requestUrl = "v1/account/withdraw";// 网址
		// POST into WithDrawalResp, forwarded through doCallBack with nothing added afterwards.
		provider.httpPostRequest(request, WithDrawalResp.class,
				new ResponseHandlerT<WithDrawalResp>() {
					public void onResponse(WithDrawalResp result) {
						doCallBack(handler, what, result);
					}
				});

	

	}

	/**
	 * 自动提现
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void AutowithDrawalRequest(final Handler handler, final int what,
			BaseRequest request) {

		// Path for turning on automatic withdrawal; the settings travel on the caller's request.
		request.requestUrl = "v1/account/setAutoWithdraw";// 网址
		// POST parsed into CommonResult, the reply class most of the simple write calls in this
		// class share.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 取消自动提现
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void delAutowithDrawal(final Handler handler, final int what,
			BaseRequest request) {

		// Cancelling automatic withdrawal goes to its own path and takes its parameters from the
		// caller's request.
		request.requestUrl = "v1/account/delAutoWithdraw";// 网址
		// Sent as GET, unlike the POST used to set it up, and parsed into CommonResult.
		provider.httpGetRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取自动提现详情
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getAutowithDrawalDetail(final Handler handler, final int what) {

		// Own empty request, so the detail returned is not chosen by the caller.
		BaseRequest request = new BaseRequest();
		request.requestUrl = "v1/account/getAutoWithdrawDetail";// 网址
		// GET into GetAutoWithdrawDetailRes, forwarded unchanged.
		provider.httpGetRequest(request, GetAutoWithdrawDetailRes.class,
				new ResponseHandlerT<GetAutoWithdrawDetailRes>() {
					public void onResponse(GetAutoWithdrawDetailRes result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 自动提现流水表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getAutowithDrawalLog(final Handler handler, final int what) {

		// Own empty request for the automatic-withdrawal log.
		BaseRequest request = new BaseRequest();
		request.requestUrl = "v1/account/autoWithdrawLog";// 网址
		// GET into AutoWithdrawLogRes; the callback only forwards it.
		provider.httpGetRequest(request, AutoWithdrawLogRes.class,
				new ResponseHandlerT<AutoWithdrawLogRes>() {
					public void onResponse(AutoWithdrawLogRes result) {
						doCallBack(handler, what, result);
					}
				});

	}
	
	
	
	/**
	 * 我的可抵房产 房间
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getMyRoom(final Handler handler, final int what,
			BaseRequest request) {

		// Lists rooms under a user path; the caller's request supplies any filter fields.
		request.requestUrl = "v1/user/getMyRooms";// 网址
		// GET into MyRoomsInfo, forwarded unchanged.
		provider.httpGetRequest(request, MyRoomsInfo.class,
				new ResponseHandlerT<MyRoomsInfo>() {
					public void onResponse(MyRoomsInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取城市
	 * @param handler
	 * @param what
	 */

	public void getAllCityInfo(final Handler handler, final int what) {

		// No caller input; the full city list is requested with a bare request.
		BaseRequest req = new BaseRequest();
		req.requestUrl = "v1/user/getAllCityInfo";// 网址
		// GET into GetAllCityInfoResp. getCitys reaches a different path and parses into
		// CitysInfo, so the two city lists are not interchangeable in a Handler.
		provider.httpGetRequest(req, GetAllCityInfoResp.class,
				new ResponseHandlerT<GetAllCityInfoResp>() {
					public void onResponse(GetAllCityInfoResp result) {
						doCallBack(handler, what, result);
					}
				});
	}


	/**
	 * 获取某个城市的小区
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getAllCommunityOfCity(final Handler handler, final int what,
			BaseRequest request) {

		// The city to list communities for must be set on the caller's request beforehand.
		request.requestUrl = "v1/user/getAllCommunityOfCity";// 网址
		// GET into GetAllCommunityOfCityResp, forwarded unchanged.
		provider.httpGetRequest(request, GetAllCommunityOfCityResp.class,
				new ResponseHandlerT<GetAllCommunityOfCityResp>() {
					public void onResponse(GetAllCommunityOfCityResp result) {
						doCallBack(handler, what, result);
					}
				});
	}
	
	/**
	 * 搜索小区
	 * @param handler
	 * @param what
	 * @param request
	 */
	
	public void searchCommunity(final Handler handler, final int what,
			BaseRequest request) {

		// Search path under community rather than user, but otherwise handled exactly like
		// getAllCommunityOfCity.
		request.requestUrl = "v1/community/search";// 网址
		// Because the reply class matches getAllCommunityOfCity, one Handler branch can render
		// both the browse results and the search results.
		provider.httpGetRequest(request, GetAllCommunityOfCityResp.class,//小区跟搜索小区返回的同一个实体
				new ResponseHandlerT<GetAllCommunityOfCityResp>() {
					public void onResponse(GetAllCommunityOfCityResp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取小区相关信息，是否有授权,是否有电商
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getCommunityInfo(final Handler handler, final int what,
			BaseRequest request) {

		// Community lookup; the caller's request names the community.
		request.requestUrl = "v1/user/getCommunityInfo";// 网址
		// GET into GetCommunityInfoResp, the same class getEcommunityInfo uses.
		provider.httpGetRequest(request, GetCommunityInfoResp.class,
				new ResponseHandlerT<GetCommunityInfoResp>() {
					public void onResponse(GetCommunityInfoResp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	
	/**
	 * 获取某个城市的电商小区
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getEcommunityInfo(final Handler handler, final int what,
			BaseRequest request) {

		// Lists communities by city through a separate path, yet the reply class below is the one
		// used for single-community info.
		request.requestUrl = "v1/user/getEcommunityByCity";// 网址
		// Parsed into GetCommunityInfoResp, so handleMessage must tell the two calls apart by the
		// what code, not by the object's class.
		provider.httpGetRequest(request, GetCommunityInfoResp.class,
				new ResponseHandlerT<GetCommunityInfoResp>() {
					public void onResponse(GetCommunityInfoResp result) {
						doCallBack(handler, what, result);
					}
				});
	}
	/**
	 * 授权 用户
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void authorize(final Handler handler, final int what,
			BaseRequest request) {

		// Same path as doNameAuth and doRegistNameAuth, which differ in how they parse the reply
		// and in the post type.
		request.requestUrl = "v1/user/authorize";// 网址
		// POST; the reply is parsed only as BaseResponse, whereas doNameAuth parses the same
		// endpoint into CommonResult.
		provider.httpPostRequest(request, BaseResponse.class,
				new ResponseHandlerT<BaseResponse>() {
					public void onResponse(BaseResponse result) {
						doCallBack(handler, what, result);
					}
				});

	}



	/**
	 * 绑定房间号
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void roomBind(final Handler handler, final int what,
			BaseRequest request) {

		// Same path as doRoomAuth and doRegistRoomAuth.
		request.requestUrl = "v1/user/roomBind";// 网址
		// POST with a BaseResponse reply; doRoomAuth reads the same endpoint as CommonResult.
		provider.httpPostRequest(request, BaseResponse.class,
				new ResponseHandlerT<BaseResponse>() {
					public void onResponse(BaseResponse result) {
						doCallBack(handler, what, result);
					}
				});

	}


	/**
	 * 获取用户信息
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getUserInfo(final Handler handler, final int what) {

		// Own empty request, so this returns the info for whatever identity the provider sends.
		BaseRequest request = new BaseRequest();
		request.requestUrl = "v1/user/getInfo";// 网址
		// GET into GetInfoResp, forwarded unchanged.
		provider.httpGetRequest(request, GetInfoResp.class,
				new ResponseHandlerT<GetInfoResp>() {
					public void onResponse(GetInfoResp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 维修申请
	 * 
	 * @param handler
	 * @param what
	 */
	public void addRepairInfo(final Handler handler, final int what,
			BaseRequest request) {

		// Repair requests are posted with the caller's fields and only the path set here.
		request.requestUrl = "v1/manage/addMaintain";// 网址
		// POST into AddRepairResult, forwarded unchanged.
		provider.httpPostRequest(request, AddRepairResult.class,
				new ResponseHandlerT<AddRepairResult>() {
					public void onResponse(AddRepairResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取物业投诉意见
	 * 
	 * @param handler
	 * @param what
	 */
	public void getCompSuggInfo(final Handler handler, final int what,
			BaseRequest request) {
		// Reads the user's existing complaints and suggestions; paging or filters come from the
		// caller's request.
		request.requestUrl = "v1/manage/mySuggestion";// 网址
		// GET into AllCompSuggInfo.
		provider.httpGetRequest(request, AllCompSuggInfo.class,
				new ResponseHandlerT<AllCompSuggInfo>() {
					public void onResponse(AllCompSuggInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}
	
	/**
	 * 添加物业投诉意见
	 * 
	 * @param handler
	 * @param what
	 */
	public void addCompSuggInfo(final Handler handler, final int what,
			BaseRequest request) {
		// Writing counterpart of getCompSuggInfo, on its own path.
		request.requestUrl = "v1/manage/addSuggestion";// 网址
		// POST into AddCompSuggResult, forwarded unchanged.
		provider.httpPostRequest(request, AddCompSuggResult.class,
				new ResponseHandlerT<AddCompSuggResult>() {
					public void onResponse(AddCompSuggResult result) {
						doCallBack(handler, what, result);
					}
				});
	}
	

	/**
	 * 添加邻居回复
	 * 
	 * @param handler
	 * @param what
	 */
	public void addNeighborReplyInfo(final Handler handler, final int what,
			BaseRequest request) {
		// Reply to a neighbour topic; the topic and text must already be on the request.
		request.requestUrl = "v1/neighbour/addThemeReply";// 网址
		// POST into AddThemeReplyResult.
		provider.httpPostRequest(request, AddThemeReplyResult.class,
				new ResponseHandlerT<AddThemeReplyResult>() {
					public void onResponse(AddThemeReplyResult result) {
						doCallBack(handler, what, result);
					}
				});
	}


	/**
	 * 注册
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void doRegist(final Handler handler, final int what,
			BaseRequest request) {

		// Registration path; the caller's request carries the form fields.
		request.requestUrl = "v1/user/register";// 网址
		// POST into RegistResult, with no extra handling before forwarding.
		provider.httpPostRequest(request, RegistResult.class,
				new ResponseHandlerT<RegistResult>() {
					public void onResponse(RegistResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取参团列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getAllGroupbyInfo(final Handler handler, final int what,
			BaseRequest request) {
		// Group-buy listing; any paging on the caller's request is sent unchanged.
		request.requestUrl = "v1/groupon/getGrouponList";// 网址
		// GET into AllGroupbuyInfo.
		provider.httpGetRequest(request, AllGroupbuyInfo.class,
				new ResponseHandlerT<AllGroupbuyInfo>() {
					public void onResponse(AllGroupbuyInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取新闻列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getNewsInfo(final Handler handler, final int what,
			BaseRequest request) {
		// News list, with the caller's request fields left untouched apart from the path.
		request.requestUrl = "v1/news/getNewsList";// 网址
		// GET into AllNewsInfo, forwarded unchanged.
		provider.httpGetRequest(request, AllNewsInfo.class,
				new ResponseHandlerT<AllNewsInfo>() {
					public void onResponse(AllNewsInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取轻应用列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getLightAppInfo(final Handler handler, final int what,
			BaseRequest request) {
		// Path under sys, not under a feature module.
		request.requestUrl = "v1/sys/appsList";// 网址
		// GET into LightAppInfoRsp.
		provider.httpGetRequest(request, LightAppInfoRsp.class,
				new ResponseHandlerT<LightAppInfoRsp>() {
					public void onResponse(LightAppInfoRsp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取所有收费查询列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getCostSearchInfo(final Handler handler, final int what,
			BaseRequest request) {
		// The path is spelled exactly as the server route is written here and must be kept as it
		// stands.
		request.requestUrl = "v1/querycost/getAllQUeryCost";// 网址
		// GET into AllCostSearchInfo, forwarded unchanged.
		provider.httpGetRequest(request, AllCostSearchInfo.class,
				new ResponseHandlerT<AllCostSearchInfo>() {
					public void onResponse(AllCostSearchInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 认证 用户
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void doNameAuth(final Handler handler, final int what,
			BaseRequest request) {

		// Same endpoint as authorize, but the reply is parsed into CommonResult and the provider's
		// current post type is used as it is.
		request.requestUrl = "v1/user/authorize";// 网址
		// POST; compare doRegistNameAuth, which switches the post type to 2 for the same endpoint.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 认证 房间号
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void doRoomAuth(final Handler handler, final int what,
			BaseRequest request) {

		// Same endpoint as roomBind, read here as CommonResult.
		request.requestUrl = "v1/user/roomBind";// 网址
		// POST with whatever post type the provider currently holds.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 提交参团订单
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void postGbOrder(final Handler handler, final int what,
			BaseRequest request) {

		// Group-buy order submission. cfSubmitOrder posts to a crowdfunding path but shares the
		// reply class below.
		request.requestUrl = "v1/groupon/submitOrder";// 网址
		// POST into GbSubmitOrderResult, forwarded unchanged.
		provider.httpPostRequest(request, GbSubmitOrderResult.class,
				new ResponseHandlerT<GbSubmitOrderResult>() {
					public void onResponse(GbSubmitOrderResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取订单列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getMyOrderList(final Handler handler, final int what,
			BaseRequest request) {

		// Group-buy order list. getAllOrderList is the education module's order list and uses a
		// different path and class.
		request.requestUrl = "v1/groupon/getMyOrderList";// 网址
		// GET into GbMyOrderListInfo.
		provider.httpGetRequest(request, GbMyOrderListInfo.class,
				new ResponseHandlerT<GbMyOrderListInfo>() {
					public void onResponse(GbMyOrderListInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 取消订单
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void cancelMyOrder(final Handler handler, final int what,
			BaseRequest request) {

		// Cancel request; the order identifier must be on the caller's request.
		request.requestUrl = "v1/groupon/cancelOrder";// 网址
		// POST into CommonResult.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 修改用户信息
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void changeUserInfo(final Handler handler, final int what,
			BaseRequest request) {

		// Shares its path with changeRegistUserInfo, which differs in post type and reply class.
		request.requestUrl = "v1/user/update";// 网址
		// POST parsed into InfoChangeResult here, while the registration variant reads the same
		// endpoint as CommonResult.
		provider.httpPostRequest(request, InfoChangeResult.class,
				new ResponseHandlerT<InfoChangeResult>() {
					public void onResponse(InfoChangeResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 
	 * 
	 * 获取电话黄页
	 * 
	 */
	public void getPhoneList(final Handler handler, final int what) {

		// Own empty request for the yellow-pages list.
		BaseRequest req = new BaseRequest();
		req.requestUrl = "v1/yellowpages/getYellowPagesList";// 网址
		// GET into PhoneListInfo, forwarded unchanged.
		provider.httpGetRequest(req, PhoneListInfo.class,
				new ResponseHandlerT<PhoneListInfo>() {
					public void onResponse(PhoneListInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 认证 用户
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void doRegistNameAuth(final Handler handler, final int what,
			BaseRequest request) {

		// Same endpoint as authorize and doNameAuth; this variant is the one used during
		// registration.
		request.requestUrl = "v1/user/authorize";// 网址
		// Switches the shared provider to post type 2 for this request only.
		provider.setPostType(2);
		// Posted while the type is 2; the reply is parsed into CommonResult.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
		// Sets the type to 1, not back to whatever it was before; every later POST through this
		// provider uses type 1 until something changes it again.
		provider.setPostType(1);
	}

	/**
	 * 认证 房间号
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void doRegistRoomAuth(final Handler handler, final int what,
			BaseRequest request) {

		// Registration-flow variant of the roomBind endpoint.
		request.requestUrl = "v1/user/roomBind";// 网址
		// Post type 2 is set on the shared provider just before the request is issued.
		provider.setPostType(2);
		// Posted while the type is 2; CommonResult reply.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
		// Resets to 1 once httpPostRequest returns, so requests made afterwards by other methods
		// do not pick up type 2.
		provider.setPostType(1);
	}

	/**
	 * 修改用户信息
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void changeRegistUserInfo(final Handler handler, final int what,
			BaseRequest request) {

		// Registration-flow variant of changeUserInfo, on the same path.
		request.requestUrl = "v1/user/update";// 网址
		// Same set-then-reset sequence as the other two registration variants.
		provider.setPostType(2);
		// Parsed into CommonResult rather than InfoChangeResult.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
		// Resets the provider to type 1 after the request is handed over.
		provider.setPostType(1);
	}

	/**
	 * 
	 * 获取用户协议
	 * 
	 * 
	 * 
	 */

	public void getDoc(final Handler handler, final int what,
			BaseRequest request) {

		// Document fetch under sys; the caller's request chooses which document.
		request.requestUrl = "v1/sys/getDoc";// 网址
		// GET into GetDocResponse, forwarded unchanged.
		provider.httpGetRequest(request, GetDocResponse.class,
				new ResponseHandlerT<GetDocResponse>() {
					public void onResponse(GetDocResponse result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 
	 * 获取验证码
	 * 
	 * 
	 * 
	 */

	public void getIdentifyCode(final Handler handler, final int what,
			BaseRequest request) {

		// Requests a verification code; the phone number and similar fields must be on the
		// request.
		request.requestUrl = "v1/user/getCode";// 网址
		// POST into PhoneCodeResult.
		provider.httpPostRequest(request, PhoneCodeResult.class,
				new ResponseHandlerT<PhoneCodeResult>() {
					public void onResponse(PhoneCodeResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 
	 * 找回密码
	 * 
	 * 
	 * 
	 */

	public void findPwd(final Handler handler, final int what,
			BaseRequest request) {

		// Password reset path; the reset fields come from the caller.
		request.requestUrl = "v1/user/resetPwd";// 网址
		// POST into CommonResult, forwarded unchanged.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 
	 * 反馈
	 * 
	 * 
	 * 
	 */

	public void doFeedBack(final Handler handler, final int what,
			BaseRequest request) {

		// Feedback text travels on the caller's request.
		request.requestUrl = "v1/sys/feedback";// 网址
		// POST into CommonResult.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 
	 * 获取团购地址
	 * 
	 * 
	 * 
	 */

	public void getGbAddress(final Handler handler, final int what) {

		// Own empty request; returns the stored group-buy user details.
		BaseRequest req = new BaseRequest();
		req.requestUrl = "v1/groupon/getUserDetail";// 网址
		// GET into GroupbuyUserDetail, which addGbAddress and delAddress modify through their own
		// paths.
		provider.httpGetRequest(req, GroupbuyUserDetail.class,
				new ResponseHandlerT<GroupbuyUserDetail>() {
					public void onResponse(GroupbuyUserDetail result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 
	 * 同步头像
	 * 
	 * 
	 * 
	 */

	public void setUserImg(final Handler handler, final int what,
			BaseRequest request) {

		// Avatar upload path; the image data must already be attached to the caller's request.
		request.requestUrl = "v1/UserImg/setUserImg";// 网址
		// POST into LoadImageResp. upNotePic uses the same class but shows no toast.
		provider.httpPostRequest(request, LoadImageResp.class,
				new ResponseHandlerT<LoadImageResp>() {
					public void onResponse(LoadImageResp result) {
						// Reads points from result.data before forwarding. The check and parse run
						// ahead of doCallBack, so an exception thrown here stops the result from
						// reaching the Handler.
						if (!StringUtils.isNull(result.data.getPoints())) {
							// Integer.parseInt throws NumberFormatException for text that is not a
							// plain integer; for example, "3" parses to 3.
							int point = Integer
									.parseInt(result.data.getPoints());
							// Zero or negative points give no toast. With points "3" the user sees
							// "上传成功,e币+3".
							if (point > 0) {
								showToast("上传成功", point);
							}
						}
						// Runs whether or not a toast was shown, as long as the points handling
						// above did not throw.
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 上传附件
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void upNotePic(final Handler handler, final int what,
			BaseRequest request) {
		// Attachment upload on the same UserImg path group as setUserImg.
		request.requestUrl = "v1/UserImg/upNotePic";// 网址
		// POST into LoadImageResp, forwarded without the points check that setUserImg performs.
		provider.httpPostRequest(request, LoadImageResp.class,
				new ResponseHandlerT<LoadImageResp>() {
					public void onResponse(LoadImageResp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 
	 * 添加团购地址
	 * 
	 * 
	 * 
	 */

	public void addGbAddress(final Handler handler, final int what,
			BaseRequest request) {

		// Saves a group-buy address from the fields on the caller's request.
		request.requestUrl = "v1/groupon/submitUser";// 网址
		// POST into GbSubmitUserResult.
		provider.httpPostRequest(request, GbSubmitUserResult.class,
				new ResponseHandlerT<GbSubmitUserResult>() {
					public void onResponse(GbSubmitUserResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 
	 * 未支付
	 * 
	 * 
	 * 
	 */

	public void payNoPay(final Handler handler, final int what,
			BaseRequest request) {

		// Pays an order that is still unpaid, using the wealth path group.
		request.requestUrl = "v1/wealth/payOrder";// 网址
		// POST into BuyProductResult, the same class buyProduct uses, so one Handler branch can
		// treat both replies alike.
		provider.httpPostRequest(request, BuyProductResult.class,
				new ResponseHandlerT<BuyProductResult>() {
					public void onResponse(BuyProductResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取话题列表
	 * 
	 * @param handler
	 * @param what
	 */
	public void getThemeTypes(final Handler handler, final int what) {
		// Own empty request for the list of topic types.
		BaseRequest req = new BaseRequest();
		req.requestUrl = "v1/neighbour/getThemeTypeList";// 网址
		// GET into ThemeTypesInfo, forwarded unchanged.
		provider.httpGetRequest(req, ThemeTypesInfo.class,
				new ResponseHandlerT<ThemeTypesInfo>() {
					public void onResponse(ThemeTypesInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 删除我的话题
	 * 
	 * @param handler
	 * @param what
	 */
	public void delTheme(final Handler handler, final int what,
			BaseRequest request) {
		// The topic to delete is identified on the caller's request.
		request.requestUrl = "v1/neighbour/delTheme";// 网址
		// POST into CommonResult.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取城市
	 * 
	 * @param handler
	 * @param what
	 */

	public void getCitys(final Handler handler, final int what) {

		// Own empty request under the community path group, separate from getAllCityInfo's user
		// path.
		BaseRequest req = new BaseRequest();
		req.requestUrl = "v1/community/getCityLists";// 网址
		// GET into CitysInfo, forwarded unchanged.
		provider.httpGetRequest(req, CitysInfo.class,
				new ResponseHandlerT<CitysInfo>() {
					public void onResponse(CitysInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 
	 * 查询房间号
	 * 
	 * 
	 * 
	 */

	public void searchRoom(final Handler handler, final int what,
			BaseRequest request) {

		// Room lookup; the search fields come from the caller's request.
		request.requestUrl = "v1/user/queryRooms";// 网址
		// GET into SearchRoomResult.
		provider.httpGetRequest(request, SearchRoomResult.class,
				new ResponseHandlerT<SearchRoomResult>() {
					public void onResponse(SearchRoomResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 
	 * 
	 * 解绑房间
	 * 
	 * 
	 * 
	 */
	public void unbindRoom(final Handler handler, final int what,
			BaseRequest request) {
		// The room to unbind is named on the caller's request.
		request.requestUrl = "v1/user/unbindRoom";// 网址
		// Sent as GET and parsed into CommonResult.
		provider.httpGetRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 
	 * 我的可抵房产新增
	 * 
	 * 
	 * 
	 */
	public void addMyRoom(final Handler handler, final int what,
			BaseRequest request) {
		// Adds a property entry from the fields on the caller's request.
		request.requestUrl = "v1/user/addProperty";// 网址
		// POST into CommonResult; authMyRoom performs the follow-up authentication on a separate
		// path.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 
	 * 我的可抵房产认证
	 * 
	 * 
	 * 
	 */
	public void authMyRoom(final Handler handler, final int what,
			BaseRequest request) {
		// Authenticates a property entry using the caller's request fields.
		request.requestUrl = "v1/user/authProperty";// 网址
		// POST into CommonResult, forwarded unchanged.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 
	 * 提前赎回前计算
	 * 
	 * 
	 * 
	 */
	public void getRedeemCalculate(final Handler handler, final int what,
			BaseRequest request) {

		// Fetches the early-redemption figures before redeem is called; the product or order
		// fields come from the caller.
		request.requestUrl = "v1/wealth/redeemCalculate";// 网址
		// GET into RedeemCalculateResponse.
		provider.httpGetRequest(request, RedeemCalculateResponse.class,
				new ResponseHandlerT<RedeemCalculateResponse>() {
					public void onResponse(RedeemCalculateResponse result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 
	 * 删除地址
	 * 
	 * 
	 * 
	 */
	public void delAddress(final Handler handler, final int what,
			BaseRequest request) {
		// Removes a group-buy address through the deleteUser path.
		request.requestUrl = "v1/groupon/deleteUser";// 网址
		// POST into CommonResult.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取服务活动
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getServiceList(final Handler handler, final int what,
			BaseRequest request) {
		// Service list; the caller's request carries any filter or paging fields.
		request.requestUrl = "v1/service/getServiceList";// 网址
		// GET into AllServiceInfo, the same class getMyServiceAct uses.
		provider.httpGetRequest(request, AllServiceInfo.class,
				new ResponseHandlerT<AllServiceInfo>() {
					public void onResponse(AllServiceInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}
	
	/**
	 * 我的活动
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getMyServiceAct(final Handler handler, final int what,
			BaseRequest request) {
		// The user's own service activities, on a different path from getServiceList.
		request.requestUrl = "v1/service/getAct";// 网址
		// Parsed into AllServiceInfo, so the Handler separates the two lists only by the what
		// code.
		provider.httpGetRequest(request, AllServiceInfo.class,
				new ResponseHandlerT<AllServiceInfo>() {
					public void onResponse(AllServiceInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}
	
	/**
	 * 新增我的活动
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void addServiceAct(final Handler handler, final int what,
			BaseRequest request) {
		// Joins a service activity through addAct; addServiceActPass uses a second path for
		// activities that need no review.
		request.requestUrl = "v1/service/addAct";// 网址
		// POST into ActResultInfo, shared with addServiceActPass and disServiceAct.
		provider.httpPostRequest(request, ActResultInfo.class,
				new ResponseHandlerT<ActResultInfo>() {
					public void onResponse(ActResultInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}
	
	/**
	 * 我报名无需审核的活动
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void addServiceActPass(final Handler handler, final int what,
			BaseRequest request) {
		// Separate path for signing up to an activity that needs no review.
		request.requestUrl = "v1/service/addActPass";// 网址
		// POST into ActResultInfo.
		provider.httpPostRequest(request, ActResultInfo.class,
				new ResponseHandlerT<ActResultInfo>() {
					public void onResponse(ActResultInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}
	

	/**
	 * 
	 * 删除活动
	 * 
	 * 
	 * 
	 */
	public void disServiceAct(final Handler handler, final int what,
			BaseRequest request) {
		// Withdraws from or removes an activity through disAct.
		request.requestUrl = "v1/service/disAct";// 网址
		// POST into ActResultInfo, forwarded unchanged.
		provider.httpPostRequest(request, ActResultInfo.class,
				new ResponseHandlerT<ActResultInfo>() {
					public void onResponse(ActResultInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}
	
	/**
	 * 获取服务详情
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getServiceDetail(final Handler handler, final int what,
			BaseRequest request) {
		// The caller's request identifies the service to fetch.
		request.requestUrl = "v1/service/getServiceDetail";// 网址
		// GET into ServiceDetailInfo.
		provider.httpGetRequest(request, ServiceDetailInfo.class,
				new ResponseHandlerT<ServiceDetailInfo>() {
					public void onResponse(ServiceDetailInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}
	
	/**
	 * 获取添加小区返回数据
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	
	public void addCommunity(final Handler handler,final int what, BaseRequest request){
		
		// Adds a community, and is sent as a GET below rather than a POST.
		request.requestUrl="v1/community/addCommunity";//网址
		// GET into AddCommunityRep, forwarded unchanged.
		provider.httpGetRequest(request, AddCommunityRep.class,
				new ResponseHandlerT<AddCommunityRep>(){
					public void onResponse(AddCommunityRep result){
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 微信登录
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void doWxLogin(final Handler handler, final int what,
			BaseRequest request) {

		// Login through the WeChat channel; the request carries the channel credentials gathered
		// by the caller.
		request.requestUrl = "v1/channel/wxLogin";// 网址
		// POST into LoginResult.
		provider.httpPostRequest(request, LoginResult.class,
				new ResponseHandlerT<LoginResult>() {
					public void onResponse(LoginResult result) {

						// Calls result.getData() before forwarding, so the login reply is expected
						// to contain a data object. The toast only considers points that
						// StringUtils.isNull does not flag.
						if (!StringUtils.isNull(result.getData().getPoints())) {
							// parseInt turns "10" into 10; text that is not a plain integer throws
							// before doCallBack runs.
							int point = Integer.parseInt(result.getData()
									.getPoints());
							// With points 10 the toast reads "登录成功,e币+10"; with "0" there is no
							// toast, but the result is still forwarded.
							if (point > 0) {
								showToast("登录成功", point);
							}
						}

						// Forwards the same LoginResult whether or not a toast was shown.
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * QQ登录
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void doQqLogin(final Handler handler, final int what,
			BaseRequest request) {

		// QQ channel login, with the same reply handling as doWxLogin.
		request.requestUrl = "v1/channel/qqLogin";// 网址
		// POST into LoginResult.
		provider.httpPostRequest(request, LoginResult.class,
				new ResponseHandlerT<LoginResult>() {
					public void onResponse(LoginResult result) {

						// Same points check as the WeChat login: null-flagged points skip the
						// toast, and any other value must parse as an int.
						if (!StringUtils.isNull(result.getData().getPoints())) {
							// For example, "5" gives 5, and the toast then reads "登录成功,e币+5".
							int point = Integer.parseInt(result.getData()
									.getPoints());
							// Points of zero or below show nothing.
							if (point > 0) {
								showToast("登录成功", point);
							}
						}
						// Reached after the points handling, so the Handler receives the reply
						// only once that handling has finished.
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 金融平台账号登录
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void do88Login(final Handler handler, final int what,
			BaseRequest request) {

		// Platform-account login; unlike the WeChat and QQ logins, no points toast is shown.
		request.requestUrl = "v1/channel/wealth88Login";// 网址
		// POST into LoginResult, forwarded directly.
		provider.httpPostRequest(request, LoginResult.class,
				new ResponseHandlerT<LoginResult>() {
					public void onResponse(LoginResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取课程列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getCourseList(final Handler handler, final int what,
			BaseRequest request) {

		// Education module course list; the caller's request carries any filters.
		request.requestUrl = "v1/edu/getCourseList";// 网址
		// GET into CourseListInfoResp.
		provider.httpGetRequest(request, CourseListInfoResp.class,
				new ResponseHandlerT<CourseListInfoResp>() {
					public void onResponse(CourseListInfoResp result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 获取课程详情
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getCourseDetail(final Handler handler, final int what,
			BaseRequest request) {

		// The caller's request identifies the course.
		request.requestUrl = "v1/edu/getCourseDetail";// 网址
		// GET into CourseDetailResp, forwarded unchanged.
		provider.httpGetRequest(request, CourseDetailResp.class,
				new ResponseHandlerT<CourseDetailResp>() {
					public void onResponse(CourseDetailResp result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 获取学校列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getSchoolList(final Handler handler, final int what,
			BaseRequest request) {

		// School list under the edu path group.
		request.requestUrl = "v1/edu/getSchoolList";// 网址
		// GET into SchoolListInfoResp.
		provider.httpGetRequest(request, SchoolListInfoResp.class,
				new ResponseHandlerT<SchoolListInfoResp>() {
					public void onResponse(SchoolListInfoResp result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 获取学校详情
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getSchoolDetail(final Handler handler, final int what,
			BaseRequest request) {

		// The caller's request identifies the school.
		request.requestUrl = "v1/edu/getSchoolDetail";// 网址
		// GET into SchoolDetailResp.
		provider.httpGetRequest(request, SchoolDetailResp.class,
				new ResponseHandlerT<SchoolDetailResp>() {
					public void onResponse(SchoolDetailResp result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 获取学校老师列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getTeacherList(final Handler handler, final int what,
			BaseRequest request) {

		// Teacher list; the school or paging fields come from the caller's request.
		request.requestUrl = "v1/edu/getTeacherList";// 网址
		// GET into TeacherListInfoResp.
		provider.httpGetRequest(request, TeacherListInfoResp.class,
				new ResponseHandlerT<TeacherListInfoResp>() {
					public void onResponse(TeacherListInfoResp result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 获取学校老师详情
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getTeacherDetail(final Handler handler, final int what,
			BaseRequest request) {

		// The caller's request identifies the teacher.
		request.requestUrl = "v1/edu/getTeacherDetail";// 网址
		// GET into TeacherDetailResp, forwarded unchanged.
		provider.httpGetRequest(request, TeacherDetailResp.class,
				new ResponseHandlerT<TeacherDetailResp>() {
					public void onResponse(TeacherDetailResp result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 获取订单评价列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getAllReviewDetail(final Handler handler, final int what,
			BaseRequest request) {

		// Review list, reached through getReviewList even though the method name says detail.
		request.requestUrl = "v1/edu/getReviewList";// 网址
		// GET into ReviewListInfoResp.
		provider.httpGetRequest(request, ReviewListInfoResp.class,
				new ResponseHandlerT<ReviewListInfoResp>() {
					public void onResponse(ReviewListInfoResp result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 获取学校用品店列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getAllSchoolShop(final Handler handler, final int what,
			BaseRequest request) {

		// School supply shop list from the edu path group.
		request.requestUrl = "v1/edu/getSchoolShopList";// 网址
		// GET into SchoolShopListResp.
		provider.httpGetRequest(request, SchoolShopListResp.class,
				new ResponseHandlerT<SchoolShopListResp>() {
					public void onResponse(SchoolShopListResp result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 获取教育预览
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getSummary(final Handler handler, final int what) {

		// Own empty request and no trailing path comment; the education summary takes no caller
		// input.
		BaseRequest req = new BaseRequest();
		req.requestUrl = "v1/edu/getSummary";
		// GET into AllSummaryInfoResp, forwarded unchanged.
		provider.httpGetRequest(req, AllSummaryInfoResp.class,
				new ResponseHandlerT<AllSummaryInfoResp>() {
					public void onResponse(AllSummaryInfoResp result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 获取e币预览
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getAllPoints(final Handler handler, final int what) {

		// Own empty request for the points summary.
		BaseRequest req = new BaseRequest();
		req.requestUrl = "v1/points/getAllPoints";
		// GET into AllPointsInfo; getPointsList returns the itemised entries.
		provider.httpGetRequest(req, AllPointsInfo.class,
				new ResponseHandlerT<AllPointsInfo>() {
					public void onResponse(AllPointsInfo result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 添加评论
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void addReview(final Handler handler, final int what,
			BaseRequest request) {
		// Review submission; the rating and text fields come from the caller.
		request.requestUrl = "v1/edu/addReview";// 网址
		// POST into CommonResult.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 课程预订
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void addCourseSubscribReq(final Handler handler, final int what,
			BaseRequest request) {
		// Course reservation through addCourseSubscribe.
		request.requestUrl = "v1/edu/addCourseSubscribe";// 网址
		// POST into CommonResult.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 学校报名
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void joinSchoolReq(final Handler handler, final int what,
			BaseRequest request) {
		// School sign-up through addSchoolJoin.
		request.requestUrl = "v1/edu/addSchoolJoin";// 网址
		// POST into CommonResult.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 课程报名
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void buyCourse(final Handler handler, final int what,
			BaseRequest request) {
		// Course purchase; the course and payment fields come from the caller.
		request.requestUrl = "v1/edu/buyCourse";// 网址
		// POST into CommonResult, forwarded unchanged.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取e币明细
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getPointsList(final Handler handler, final int what,
			BaseRequest request) {

		// Itemised points history; paging, if any, must be on the caller's request.
		request.requestUrl = "v1/points/getPointsList";// 网址
		// GET into PointsListInfo.
		provider.httpGetRequest(request, PointsListInfo.class,
				new ResponseHandlerT<PointsListInfo>() {
					public void onResponse(PointsListInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 增加教育模块活动
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void addEduAct(final Handler handler, final int what,
			BaseRequest request) {

		// Education activity sign-up, on the edu path group rather than the service group used by
		// addServiceAct.
		request.requestUrl = "v1/edu/addAct";// 网址
		// POST into ActResp, a different class from the service module's ActResultInfo.
		provider.httpPostRequest(request, ActResp.class,
				new ResponseHandlerT<ActResp>() {
					public void onResponse(ActResp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 移除教育模块活动
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void disEduAct(final Handler handler, final int what,
			BaseRequest request) {

		// Counterpart of addEduAct.
		request.requestUrl = "v1/edu/disAct";// 网址
		// POST into ActResp.
		provider.httpPostRequest(request, ActResp.class,
				new ResponseHandlerT<ActResp>() {
					public void onResponse(ActResp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 查询订单
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getAllOrderList(final Handler handler, final int what,
			BaseRequest request) {
		// Education order list, distinct from the group-buy getMyOrderList.
		request.requestUrl = "v1/edu/getMyOrderList";// 网址
		// GET into MyorderListInfoResp.
		provider.httpGetRequest(request, MyorderListInfoResp.class,
				new ResponseHandlerT<MyorderListInfoResp>() {
					public void onResponse(MyorderListInfoResp result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 添加我的话题
	 * 
	 * @param handler
	 * @param what
	 */
	public void addTheme(final Handler handler, final int what,
			BaseRequest request) {
		// New neighbour topic; the text and topic type come from the caller's request.
		request.requestUrl = "v1/neighbour/addTheme";// 网址
		// POST into AddThemeResult, forwarded unchanged.
		provider.httpPostRequest(request, AddThemeResult.class,
				new ResponseHandlerT<AddThemeResult>() {
					public void onResponse(AddThemeResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 分享e币
	 * 
	 * @param handler
	 * @param what
	 */
	public void sharePoints(final Handler handler, final int what) {

		// Own empty request, so the share reward is posted with no caller fields.
		BaseRequest request = new BaseRequest();

		request.requestUrl = "v1/points/sharePoints";// 网址
		// POST into SharePointsResult; no toast is raised here, even though setUserImg and the
		// channel logins show one for points.
		provider.httpPostRequest(request, SharePointsResult.class,
				new ResponseHandlerT<SharePointsResult>() {
					public void onResponse(SharePointsResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 绑定手机号码
	 * 
	 * @param handler
	 * @param what
	 */
	public void bindPhone(final Handler handler, final int what,
			BaseRequest request) {
		// This path begins with a slash, unlike the other paths in this class, and must be kept
		// exactly as written.
		request.requestUrl = "/v1/user/bindPhone";// 网址
		// POST into CommonResult.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 主动查询支付宝订单
	 * 
	 * @param handler
	 * @param what
	 */
	public void getAlipayQuery(final Handler handler, final int what,
			BaseRequest request) {
		// Queries an order's Alipay state; the order fields come from the caller's request.
		request.requestUrl = "v1/alipay/getQuery";// 网址
		// GET into GetQueryInfo, forwarded unchanged.
		provider.httpGetRequest(request, GetQueryInfo.class,
				new ResponseHandlerT<GetQueryInfo>() {
					public void onResponse(GetQueryInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 点赞
	 * 
	 * @param handler
	 * @param what
	 */
	public void clickLike(final Handler handler, final int what,
			BaseRequest request) {
		// Like on a neighbour topic; the target is identified on the request.
		request.requestUrl = "v1/neighbour/clickLike";// 网址
		// Sent as GET and parsed into CommonResult.
		provider.httpGetRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 我的话题
	 * 
	 * @param handler
	 * @param what
	 */
	public void getMyThemes(final Handler handler, final int what,
			BaseRequest request) {
		// The user's own topics; paging comes from the caller's request.
		request.requestUrl = "v1/neighbour/getMyThemes";// 网址
		// GET into AllThemeInfo.
		provider.httpGetRequest(request, AllThemeInfo.class,
				new ResponseHandlerT<AllThemeInfo>() {
					public void onResponse(AllThemeInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取活动列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 * 
	 */
	public void getActivities(final Handler handler, final int what) {

		// Own empty request for the neighbour activity list.
		BaseRequest req = new BaseRequest();
		req.requestUrl = "v1/neighbour/getActivities";// 网址
		// GET into AllActivitiesInfo.
		provider.httpGetRequest(req, AllActivitiesInfo.class,
				new ResponseHandlerT<AllActivitiesInfo>() {
					public void onResponse(AllActivitiesInfo result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取 众筹页面信息
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getInformationsCf(final Handler handler, final int what) {

		// Own empty request for the crowdfunding page data.
		BaseRequest req = new BaseRequest();
		req.requestUrl = "v1/crowdfunding/getInformations";// 网址
		// GET into GetInfomationsRsp, forwarded unchanged.
		provider.httpGetRequest(req, GetInfomationsRsp.class,
				new ResponseHandlerT<GetInfomationsRsp>() {
					public void onResponse(GetInfomationsRsp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取 我的参与。 我的预约
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getMyParticipatedCf(final Handler handler, final int what,
			BaseRequest request) {
		// Same path and reply class as getMyParticipatedCfList; the two differ only in the what
		// code the caller passes.
		request.requestUrl = "v1/crowdfunding/myParticipated";// 网址
		// GET into MyParticipatedRsp.
		provider.httpGetRequest(request, MyParticipatedRsp.class,
				new ResponseHandlerT<MyParticipatedRsp>() {
					public void onResponse(MyParticipatedRsp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取 PK模式 众筹详情 信息
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getDetailCf(final Handler handler, final int what,
			BaseRequest request) {
		// Crowdfunding detail; the caller's request identifies the project.
		request.requestUrl = "v1/crowdfunding/detail";// 网址
		// GET into CfProductDetailRes.
		provider.httpGetRequest(request, CfProductDetailRes.class,
				new ResponseHandlerT<CfProductDetailRes>() {
					public void onResponse(CfProductDetailRes result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取 凑单的回报列表 众筹详情 信息
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getViewListCf(final Handler handler, final int what,
			BaseRequest request) {
		// Reward list for a crowdfunding project, taken from the fields on the caller's request.
		request.requestUrl = "v1/crowdfunding/viewList";// 网址
		// GET into CfListRes.
		provider.httpGetRequest(request, CfListRes.class,
				new ResponseHandlerT<CfListRes>() {
					public void onResponse(CfListRes result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取 用户中心卡包的 我的奖品列表 信息
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getMyPrizeListCf(final Handler handler, final int what,
			BaseRequest request) {
		// Prize records for the current user.
		request.requestUrl = "v1/crowdfunding/getMyPrizes";// 网址
		// GET into GetCfMyPrizeRecordRsp, forwarded unchanged.
		provider.httpGetRequest(request, GetCfMyPrizeRecordRsp.class,
				new ResponseHandlerT<GetCfMyPrizeRecordRsp>() {
					public void onResponse(GetCfMyPrizeRecordRsp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取 我的参与列表 信息
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getMyParticipatedCfList(final Handler handler, final int what,
			BaseRequest request) {
		// Identical request to getMyParticipatedCf; the result lands under whichever what code
		// this caller supplies.
		request.requestUrl = "v1/crowdfunding/myParticipated";// 网址
		// GET into MyParticipatedRsp.
		provider.httpGetRequest(request, MyParticipatedRsp.class,
				new ResponseHandlerT<MyParticipatedRsp>() {
					public void onResponse(MyParticipatedRsp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 提交 众筹 订单
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void cfSubmitOrder(final Handler handler, final int what,
			BaseRequest request) {
		// Crowdfunding order submission on its own path, parsed into the same class as the
		// group-buy postGbOrder.
		request.requestUrl = "v1/crowdfunding/submitOrder";// 网址
		// POST into GbSubmitOrderResult.
		provider.httpPostRequest(request, GbSubmitOrderResult.class,
				new ResponseHandlerT<GbSubmitOrderResult>() {
					public void onResponse(GbSubmitOrderResult result) {
						doCallBack(handler, what, result);
					}
				});
	}
	/**
	 * 持续 提交 众筹 订单
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void cfContinueSubmitOrder(final Handler handler, final int what,
			BaseRequest request) {
		// Follow-up payment through the repay path, with the reply class used by cfSubmitOrder.
		request.requestUrl = "v1/crowdfunding/repay";// 网址
		// POST into GbSubmitOrderResult, forwarded unchanged.
		provider.httpPostRequest(request, GbSubmitOrderResult.class,
				new ResponseHandlerT<GbSubmitOrderResult>() {
					public void onResponse(GbSubmitOrderResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取参与用户的 众筹 订单
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getCfParticipant(final Handler handler, final int what,
			BaseRequest request) {
		// Participant list for a crowdfunding project.
		request.requestUrl = "v1/crowdfunding/participatedUsers";// 网址
		// GET into CfParticipantRes, the same class getCfStockOrCreditParticipant uses.
		provider.httpGetRequest(request, CfParticipantRes.class,
				new ResponseHandlerT<CfParticipantRes>() {
					public void onResponse(CfParticipantRes result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取参与用户的 股票、2.0等 众筹 订单
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getCfStockOrCreditParticipant(final Handler handler,
			final int what, BaseRequest request) {
		// Stock or credit participant list through getStockList, sharing the reply class above.
		request.requestUrl = "v1/crowdfunding/getStockList";// 网址
		// GET into CfParticipantRes, so the Handler separates the two lists by the what code.
		provider.httpGetRequest(request, CfParticipantRes.class,
				new ResponseHandlerT<CfParticipantRes>() {
					public void onResponse(CfParticipantRes result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 添加预约 股票入围 或 2.0信息入围
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void addCfStockOrCreditAppointMent(final Handler handler,
			final int what, BaseRequest request) {
		// Writes a fixed marker through Logger before the request; the tag text differs in case
		// from the method name.
		Logger.w("addCfStockOrCreditAppointment");
		// Reservation for a stock or credit shortlist through stockadd.
		request.requestUrl = "v1/crowdfunding/stockadd";// 网址
		// POST into AddCfStockOrCreditAppointMentRsp.
		provider.httpPostRequest(request, AddCfStockOrCreditAppointMentRsp.class,
				new ResponseHandlerT<AddCfStockOrCreditAppointMentRsp>() {
					public void onResponse(AddCfStockOrCreditAppointMentRsp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 用户 领奖 获取 最终地址
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getCfPrizeDetail(final Handler handler, final int what,
			BaseRequest request) {
		// Prize detail for claiming a reward; the caller's request names the prize.
		request.requestUrl = "v1/crowdfunding/prizeDetail";// 网址
		// GET into CfGetPrizeDetailRes, forwarded unchanged.
		provider.httpGetRequest(request, CfGetPrizeDetailRes.class,
				new ResponseHandlerT<CfGetPrizeDetailRes>() {
					public void onResponse(CfGetPrizeDetailRes result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取众筹 回复
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void getCfReplys(final Handler handler, final int what,
			BaseRequest request) {
		// Replies on a crowdfunding project; paging comes from the caller's request.
		request.requestUrl = "v1/crowdfunding/getCrowdfundingReplys";// 网址
		// GET into CfReplyListRes.
		provider.httpGetRequest(request, CfReplyListRes.class,
				new ResponseHandlerT<CfReplyListRes>() {
					public void onResponse(CfReplyListRes result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 众筹验证码 使用
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void addVoucher(final Handler handler, final int what,
			BaseRequest request) {
		// Activates a crowdfunding coupon. addFinanceVoucher does the same through the coupon path
		// group.
		request.requestUrl = "v1/crowdfunding/activateCoupon";// 网址
		// POST into CommonResult.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 理财验证码 使用
	 * 
	 * @param handler
	 * @param what
	 * 
	 */

	public void addFinanceVoucher(final Handler handler, final int what,
			BaseRequest request) {
		// Finance coupon activation on the coupon path, not the crowdfunding one.
		request.requestUrl = "v1/coupon/activateCoupon";// 网址
		// POST into CommonResult, forwarded unchanged.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取全部众筹验证码列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getVoucher(final Handler handler, final int what) {
		// getVoucher, getGrouponVoucher and getFinanceVoucher all call the same getCoupons path
		// and differ only in the use_type value they set.
		GetGrouponVoucherReq request = new GetGrouponVoucherReq();
		// Selects the crowdfunding coupons; the value must match what the server expects,
		// character for character.
		request.use_type = "crowdfunding";

		request.requestUrl = "v1/crowdfunding/getCoupons";
		// GET into VoucherRes, the class used by all four coupon-list methods.
		provider.httpGetRequest(request, VoucherRes.class,
				new ResponseHandlerT<VoucherRes>() {
					public void onResponse(VoucherRes result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取全部团购验证码列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getGrouponVoucher(final Handler handler, final int what) {
		// Same request type and path as getVoucher.
		GetGrouponVoucherReq request = new GetGrouponVoucherReq();
		// Selects the group-buy coupons.
		request.use_type = "groupon";

		request.requestUrl = "v1/crowdfunding/getCoupons";
		// GET into VoucherRes.
		provider.httpGetRequest(request, VoucherRes.class,
				new ResponseHandlerT<VoucherRes>() {
					public void onResponse(VoucherRes result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取全部理财验证码列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getFinanceVoucher(final Handler handler, final int what) {
		// Third use of the getCoupons path with a fixed use_type.
		GetGrouponVoucherReq request = new GetGrouponVoucherReq();
		// The string is sent exactly as written here.
		request.use_type = "finacial";

		request.requestUrl = "v1/crowdfunding/getCoupons";
		// GET into VoucherRes, forwarded unchanged.
		provider.httpGetRequest(request, VoucherRes.class,
				new ResponseHandlerT<VoucherRes>() {
					public void onResponse(VoucherRes result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取可使用的验证码列表
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getUseVoucher(final Handler handler, final int what,
			BaseRequest request) {
		// Usable coupons come from a separate path, with the filter fields taken from the caller's
		// request rather than a fixed use_type.
		request.requestUrl = "v1/crowdfunding/getCanUseCoupons";
		// GET into VoucherRes, so one Handler branch can display either coupon list.
		provider.httpGetRequest(request, VoucherRes.class,
				new ResponseHandlerT<VoucherRes>() {
					public void onResponse(VoucherRes result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取档期中的 参与和预约订单详情
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getCfOrderDetail(final Handler handler, final int what,
			BaseRequest request) {
		// Order detail for a crowdfunding participation or reservation; the caller's request names
		// the order.
		request.requestUrl = "v1/crowdfunding/orderDetail";// 网址
		// GET into CfOrderDetailRes.
		provider.httpGetRequest(request, CfOrderDetailRes.class,
				new ResponseHandlerT<CfOrderDetailRes>() {
					public void onResponse(CfOrderDetailRes result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 分享
	 * 
	 * @param handler
	 * @param what
	 */
	public void clickShare(Handler handler, int what, BaseRequest request) {
		// The handler and what parameters are not declared final, but the anonymous callback below
		// may still capture them because neither is reassigned in this method.
		request.requestUrl = "v1/neighbour/clickShare";// 网址
		// Sent as GET and parsed into CommonResult.
		provider.httpGetRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 补填领奖地址
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void saveGetPrizeInfoCf(final Handler handler, final int what,
			BaseRequest request) {
		// Saves the prize claim address; the address fields come from the caller's request.
		request.requestUrl = "v1/crowdfunding/saveGetPrizeInfo";// 网址
		// POST into CommonResult.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * e币登陆
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void doPointsLogin(final Handler handler, final int what) {
		// Own empty request; the points login takes no caller fields.
		BaseRequest request = new BaseRequest();
		request.requestUrl = "v1/points/login";// 网址
		// POST into PointsLoginResult, forwarded unchanged.
		provider.httpPostRequest(request, PointsLoginResult.class,
				new ResponseHandlerT<PointsLoginResult>() {
					public void onResponse(PointsLoginResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 扫一扫之后
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void visitShop(final Handler handler, final int what,
			BaseRequest request) {
		// Records a shop visit after scanning; the request carries the scanned shop fields.
		request.requestUrl = "v1/service/visitShop";// 网址
		// POST into CommonResult.
		provider.httpPostRequest(request, CommonResult.class,
				new ResponseHandlerT<CommonResult>() {
					public void onResponse(CommonResult result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 获取销售总额
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getTotalSale(final Handler handler, final int what) {

		// Own empty request for the total sales figure.
		BaseRequest request = new BaseRequest();
		request.requestUrl = "v1/wealth/getTotalSale";// 网址
		// GET into GetTotalSaleResp.
		provider.httpGetRequest(request, GetTotalSaleResp.class,
				new ResponseHandlerT<GetTotalSaleResp>() {
					public void onResponse(GetTotalSaleResp result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 获取最后访问的小区数据
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void getLastVisitCommunity(final Handler handler, final int what) {

		// Own empty request. The path lists the user's communities, and the response class is
		// named for the most recently visited one.
		BaseRequest request = new BaseRequest();
		request.requestUrl = "v1/user/getMyCommunitys";// 网址
		// GET into GetLastCommunityResp, forwarded unchanged.
		provider.httpGetRequest(request, GetLastCommunityResp.class,
				new ResponseHandlerT<GetLastCommunityResp>() {
					public void onResponse(GetLastCommunityResp result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 绑定小区地址
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void bindCommunit(final Handler handler, final int what,
			BaseRequest request) {

		// Binding a community is sent as GET below, with the community named on the caller's
		// request.
		request.requestUrl = "v1/user/communitBind";// 网址
		// GET into GetBindCommunityResp.
		provider.httpGetRequest(request, GetBindCommunityResp.class,
				new ResponseHandlerT<GetBindCommunityResp>() {
					public void onResponse(GetBindCommunityResp result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 解除绑定小区地址
	 * 
	 * @param handler
	 * @param what
	 * 
	 */
	public void unBindCommunity(final Handler handler, final int what,
			BaseRequest request) {

		// Counterpart of bindCommunit, also sent as GET.
		request.requestUrl = "v1/user/unbindCommunity";// 网址
		// GET into GetUnBindCommunityResp.
		provider.httpGetRequest(request, GetUnBindCommunityResp.class,
				new ResponseHandlerT<GetUnBindCommunityResp>() {
					public void onResponse(GetUnBindCommunityResp result) {
						doCallBack(handler, what, result);
					}
				});

	}

	/**
	 * 将响应通过 handler 发送出去
	 * 
	 * @param handler
	 * @param what
	 * @param response
	 */
	@SuppressLint("ShowToast")
	public void doCallBack(Handler handler, int what, BaseResponse response) {
		// obtainMessage takes a pooled Message with what set to the caller's code and obj set to
		// the response, and sendMessage queues it on the Handler's Looper, so handleMessage runs
		// on that Handler's thread. handler must not be null, and the receiver casts msg.obj back
		// to the class the request method parsed into.
		handler.sendMessage(handler.obtainMessage(what, response));
	}

	/**
	 * 查询verify 列表
	 * 
	 * @param handler
	 * @param what
	 * @param request
	 */
	public void getVerifyList(final Handler handler, final int what,
			BaseRequest request) {

		// Verify list from the service path group; filters come from the caller's request.
		request.requestUrl = "v1/service/getVerifyList";// 网址
		// GET into VerifyListResponse, forwarded unchanged.
		provider.httpGetRequest(request, VerifyListResponse.class,
				new ResponseHandlerT<VerifyListResponse>() {
					public void onResponse(VerifyListResponse result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * 会员专享团列表
	 * 
	 */
	public void getMGroupons(final Handler handler, final int what,
			BaseRequest request) {
		// Member-only group-buy list, separate from the general getAllGroupbyInfo list.
		request.requestUrl = "v1/groupon/getMGroupons";// 网址
		// GET into MGrouponsRespons.
		provider.httpGetRequest(request, MGrouponsRespons.class,
				new ResponseHandlerT<MGrouponsRespons>() {
					public void onResponse(MGrouponsRespons result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * Nearby shops; any location fields must already be on the caller's request, because only the
	 * path is set here.
	 */
	public void getNearbyShops(final Handler handler, final int what,
			BaseRequest request) {
		request.requestUrl = "v1/service/nearbyShops";// 网址
		provider.httpGetRequest(request, GetNearbyShopsRsp.class,
				new ResponseHandlerT<GetNearbyShopsRsp>() {
					public void onResponse(GetNearbyShopsRsp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * Service shop list under the service path group, with the caller's filters passed through
	 * unchanged.
	 */
	public void getServiceShopList(final Handler handler, final int what,
			BaseRequest request) {
		request.requestUrl = "v1/service/getServiceShopList";// 网址
		provider.httpGetRequest(request, GetServiceShopListRsp.class,
				new ResponseHandlerT<GetServiceShopListRsp>() {
					public void onResponse(GetServiceShopListRsp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * Keyword shop search; the keyword must be on the caller's request before this is called.
	 */
	public void getSearchShopByKey(final Handler handler, final int what,
			BaseRequest request) {
		request.requestUrl = "v1/service/searchShopByKey";// 网址
		provider.httpGetRequest(request, GetSearchShopByKeyRsp.class,
				new ResponseHandlerT<GetSearchShopByKeyRsp>() {
					public void onResponse(GetSearchShopByKeyRsp result) {
						doCallBack(handler, what, result);
					}
				});
	}

	/**
	 * Builds the text as the message, a comma, "e币+" and the points, so ("上传成功", 3) shows
	 * "上传成功,e币+3". It uses the context stored by the last getInstance and passes 1500 as the
	 * duration argument.
	 */
	private void showToast(String msg, int point) {
		Toast.makeText(context, msg + ",e币+" + point, 1500).show();
	}

}
