/*
 * Static request helpers for goods, search, member wallet and article endpoints; none keeps state,
 * so they can be called in any order. Each builds a fresh TGParam, puts its arguments in as string
 * fields, and posts the value returned by params.encrypt() to a path resolved by APIServer.getURL,
 * either a literal "v14/..." path or an APIServer constant. HttpClient.getInstance() carries the
 * request, and requestTAG is handed over unchanged. The methods return nothing, so any response
 * reaches the caller only through the ResponseCallback. Numeric arguments become decimal strings
 * before being put, e.g. offset 20 becomes "20".
 */
package com.talrozo.club.phone.api;

import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.framework.core.network.HttpClient;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

/**
 * 商品相关接口
 */
public class APIGoods {

	/**
	 * @param 1.==1.获取二级商品栏目接口==
	 **/
	public static void getGoodsCategory(String requestTAG, ResponseCallback callback) {
		// No fields are added, so the body is whatever encrypt() yields for an empty TGParam; the
		// other no-argument calls below work the same way.
		TGParam params = new TGParam();
		HttpClient.getInstance().post(APIServer.getURL("v14/category/list"), params.encrypt(), requestTAG, callback);
	}

	/**
	 * @param 2.1试试看列表
	 **/
	public static void getMyTryEat(int comment, String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		// The int is sent as its decimal text, e.g. comment 1 goes as "1".
		params.put("comment", String.valueOf(comment));

		HttpClient.getInstance().post(APIServer.getURL("v14/members/try-eat"), params.encrypt(), requestTAG, callback);
	}

	/**
	 * 推荐商品
	 **/
	public static void getCateGoodsRecommend(int cid, String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		params.put("cid", String.valueOf(cid));
		// Both the params and the resolved URL are logged at info level before the post, so the
		// log shows the request as it was built.
		TLog.i(params.toString());
		TLog.i(APIServer.getURL("v14/goods/recommend"));
		HttpClient.getInstance().post(APIServer.getURL("v14/goods/recommend"), params.encrypt(), requestTAG, callback);
	}

	/**
	 * 精选商品
	 **/
	public static void getMainSelection(String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		HttpClient.getInstance().post(APIServer.getURL("v14/goods/selected"), params.encrypt(), requestTAG, callback);
	}

	/**
	 * @param requestTAG
	 * @param callback
	 * @param offset 偏移量
	 * @param limit  每页数端个数
	 * @param sort   排序
	 */
	// 搜索
	public static void getSearchList(String key_word, String cid, String parent_id, int offset, int limit, int sort, String requestTAG, ResponseCallback callback) {
		// request
		TGParam params = new TGParam();
		// Only the paging values are logged; the keyword and category fields are not.
		TLog.d("==" + offset + "==" + limit);
		// key_word, cid and parent_id are put exactly as given, with no trimming or empty check.
		// offset, limit and sort are converted, e.g. offset 40, limit 20, sort 2 send "40", "20"
		// and "2".
		params.put("key_word", key_word);
		params.put("offset", String.valueOf(offset));
		params.put("limit", String.valueOf(limit));
		params.put("sort", String.valueOf(sort));
		params.put("cid", cid);
		params.put("parent_id", parent_id);
		HttpClient.getInstance().post(APIServer.getURL("v14/goods/search"), params.encrypt(), requestTAG, callback);
	}

	/*
	@param1 ID
	@param2 页数
	@param3 返回条数
	@param4 排序方式
	@param5 requestTAG
	@param6 callback
	 */
	public static void getShoppingList(String cid, String parent_id, int offset, int limit, int sort, String requestTAG, ResponseCallback callback) {
		// request
		TGParam params = new TGParam();
		// Logged at error level with the tag "---", covering cid, parent_id, offset and limit.
		TLog.e("---", cid + "==" + parent_id + "==" + offset + "==" + limit);
		params.put("cid", cid);
		params.put("parent_id", parent_id);
		// The offset argument is sent under the key "page", e.g. offset 2 goes out as page "2".
		params.put("page", String.valueOf(offset));
		params.put("sort", String.valueOf(sort));
		HttpClient.getInstance().post(APIServer.getURL("v14/goods/list"), params.encrypt(), requestTAG, callback);
	}

	/**
	 * @param 3.1 红包
	 **/
	public static void getRedPaychecks(String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		HttpClient.getInstance().post(APIServer.getURL("v14/members/red-envelope"), params.encrypt(), requestTAG, callback);
	}

	/**
	 * @param 3.2 免邮卡
	 **/
	public static void getExemptPostal(String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		HttpClient.getInstance().post(APIServer.getURL("v14/members/member-card"), params.encrypt(), requestTAG, callback);
	}

	/**
	 * @param flag 1 :使用 0 :未使用
	 **/
	public static void getGiftCard(String flag, String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();
		params.put("flag", flag);

		HttpClient.getInstance().post(APIServer.getURL("v14/members/gift-card"), params.encrypt(), requestTAG, callback);
	}

	/**
	 * @param cardNo  礼品卡序列号,cardPwd 礼品卡密码
	 **/
	public static void addGiftCard(String cardNo, String cardPwd, String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		// Card number and password go into the same TGParam, so they are sent together in a single
		// request.
		params.put("cardNo", cardNo);
		params.put("cardPwd", cardPwd);

		HttpClient.getInstance().post(APIServer.getURL("v14/members/add-giftcard"), params.encrypt(), requestTAG, callback);
	}

	/**
	 * 物流信息
	 * @param id
	 * @param express_num 快递单号
	 **/
	public static void getLogisticsMessage(String id, String express_num, String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();
		// Both the id and the express_num are put as given on every call.
		params.put("id", id);
		params.put("express_num", express_num);

		HttpClient.getInstance().post(APIServer.getURL("v14/orders/express"), params.encrypt(), requestTAG, callback);
	}

	/**
	 * @param 1.参加的压片 type 类型 1:参加的
	 **/
	public static void getMyExerciseList(String type, String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		params.put("type", type);

		HttpClient.getInstance().post(APIServer.getURL("v14/members/my-ploys"), params.encrypt(), requestTAG, callback);
	}

	/**
	 * @param page 当前的页数(第几页)
	 **/
	public static void getMyBalanceDetail(String page, String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		// page arrives already as a String and is put without conversion or validation.
		params.put("page", page);

		HttpClient.getInstance().post(APIServer.getURL("v14/members/balance-detail"), params.encrypt(), requestTAG, callback);
	}

	/**
	 * @param 获取管家的列表
	 **/
	public static void getMembersManagerList(String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		HttpClient.getInstance().post(APIServer.getURL("v14/members/manager-list"), params.encrypt(), requestTAG, callback);
	}

	//得到热词
	public static void getHotWord(String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		// The path comes from the constant APIServer.HOT_SEARCH rather than a literal, so changing
		// that constant moves this request.
		HttpClient.getInstance().post(APIServer.getURL(APIServer.HOT_SEARCH), params.encrypt(), requestTAG, callback);

	}

	/**
	 * 判断是否收藏
	 * @param type :商品
	 * @param goods_id：商品id
	 * @param ploy_id:最新压片ID
	 * @param requestTAG
	 * @param callback
	 */
	public static void isCollect(String type, String goods_id, String ploy_id, String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		// All three fields are put as given on every call.
		params.put("type", type);
		params.put("goods_id", goods_id);
		params.put("ploy_id", ploy_id);

		HttpClient.getInstance().post(APIServer.getURL(APIServer.IS_COLLECT), params.encrypt(), requestTAG, callback);
	}

	/**
	 * 判断是否显示
	 *
	 * @param goods_id
	 * @param requestTAG
	 * @param callback
	 */
	public static void isShow(String goods_id, String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		params.put("goods_id", goods_id);

		HttpClient.getInstance().post(APIServer.getURL(APIServer.IS_SHOW), params.encrypt(), requestTAG, callback);
	}

	//获取活动
	public static void getAct(String redId, String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();
		// redId and then the uid are logged at error level around the puts.
		TLog.e("redId" + redId);
		params.put("redId", redId);
		// user_id is not passed in by the caller: it is read from UserManager at call time and
		// turned into text by string concatenation, e.g. a numeric uid of 42 is sent as "42".
		params.put("user_id", UserManager.getInstance().getUid() + "");
		TLog.e("uid" + UserManager.getInstance().getUid());
		HttpClient.getInstance().post(APIServer.getURL(APIServer.GET_ACT), params.encrypt(), requestTAG, callback);
	}

	//获取全部城市
	public static void getAllCity(String requestTAG, ResponseCallback callback) {
		TGParam params = new TGParam();
		HttpClient.getInstance().post(APIServer.getURL(APIServer.GET_ALL_CITY), params.encrypt(), requestTAG, callback);
	}

	//判断购物车是否有商品
	public static void cartIsEmpty(String requestTAG, ResponseCallback callback) {
		TGParam params = new TGParam();
		// No fields are sent; whether the cart holds goods is known only from the response.
		HttpClient.getInstance().post(APIServer.getURL(APIServer.SHOPB_IS_EMPTY), params.encrypt(), requestTAG, callback);
	}

	//全部品类
	public static void getSort(String requestTAG, ResponseCallback callback) {
		TGParam params = new TGParam();
		HttpClient.getInstance().post(APIServer.getURL(APIServer.ALL_SORT), params.encrypt(), requestTAG, callback);
	}


	//获取达人信息
	public static void getHR(String star_id, String category, String requestTAG, ResponseCallback callback) {
		TGParam params = new TGParam();

		// star_id and category are sent exactly as given.
		params.put("star_id", star_id);
		params.put("category", category);

		HttpClient.getInstance().post(APIServer.getURL(APIServer.GET_HR_MESSAGE), params.encrypt(), requestTAG, callback);
	}

	//购买商品列表
	public static void getBuyGoodsList(int page, String type, String requestTAG, ResponseCallback callback) {
		TGParam params = new TGParam();
		// page is made text by concatenating it with "", which for an int gives the same digits as
		// String.valueOf, e.g. 3 becomes "3".
		params.put("page", page + "");
		params.put("type", type);

		HttpClient.getInstance().post(APIServer.getURL(APIServer.GET_BUY_GOODS_LIST), params.encrypt(), requestTAG, callback);
	}



	/*
	分享达人榜
	*/
	public static void getShareOrder(String requestTAG, int page, ResponseCallback callback) {

		TGParam params = new TGParam();

		// Here requestTAG comes before page in the parameter list, unlike the other methods, so
		// callers must keep that order.
		params.put("page", page + "");

		HttpClient.getInstance().post(APIServer.getURL(APIServer.GET_SHARE_ORDER), params.encrypt(), requestTAG, callback);
	}

	/*
	获取关注
	*/
	public static void getFocus(String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		HttpClient.getInstance().post(APIServer.getURL(APIServer.GET_FOCUS), params.encrypt(), requestTAG, callback);
	}

	/*
	judge_save
	*/
	public static void getJudgeSave(String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		// The path comes from the constant APIServer.JUDGE_SAVE, and the request carries no
		// fields.
		HttpClient.getInstance().post(APIServer.getURL(APIServer.JUDGE_SAVE), params.encrypt(), requestTAG, callback);
	}


	/**
	 * 获取文章详情页内容 acticle
	 */
	public static void getActicle(String article_id, String requestTAG, ResponseCallback callback) {

		TGParam params = new TGParam();

		// article_id is the only field; APIOrder.setAticleZan sends the same key.
		params.put("article_id", article_id);

		HttpClient.getInstance().post(APIServer.getURL(APIServer.GET_ATICLE), params.encrypt(), requestTAG, callback);
	}
}
