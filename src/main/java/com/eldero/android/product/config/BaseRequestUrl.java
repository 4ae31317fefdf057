/*
 * Builds the request URLs the app sends to its content, comment, user, weather, offline and reader
 * endpoints. One shared instance, reached through getInstance, owns a BaseConfig whose fields give
 * each endpoint's base address. Most methods append a query string with the site, client type,
 * device UUID and version, then the caller's arguments, then a time-based signature pair. That
 * pair is the current millisecond time as uniquecode, plus tokenuuid, the md5 of that time, a
 * fixed salt and the UUID, both taken from one Date so they match. A few methods return a config
 * address unchanged, and one returns a fixed search address.
 */
package com.eldero.android.product.config;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class BaseRequestUrl {
	/**
	 * Created on the first getInstance call and then reused, so every caller shares one
	 * BaseConfig.
	 */
	private static BaseRequestUrl mRequest;
	/**
	 * Holds the endpoint base addresses; each builder reads one of its fields and appends its
	 * query after a question mark.
	 */
	private BaseConfig config;
	
	/**
	 * Private, so instances come only from getInstance; the BaseConfig is created once, for the
	 * shared instance.
	 */
	private BaseRequestUrl(){
		config = new BaseConfig();
	}
	
	/**
	 * Creates the instance while the field is still null and returns that same object on every
	 * later call.
	 */
	public static BaseRequestUrl getInstance(){
		if (mRequest == null) {
			mRequest = new BaseRequestUrl();
		}
		return mRequest;
	}
	public String getUrlSplash(String version){
		// One Date feeds both uniquecode and the md5 input, so the token covers exactly the
		// millisecond value that is sent. For example, with time 1700 the request carries
		// uniquecode=1700 and tokenuuid = md5 of the text 1700, then the salt, then the UUID; the
		// long is concatenated as decimal digits.
		Date date = new Date();
		String salt = "318qwe";
		// The caller's version string is sent under flag, while the version key itself is fixed.
		// Arguments are appended without URL encoding, so they must already be URL-safe.
		String query = "siteid=6&uuid="
				+ BaseConfig.UUID
				+ "&version=1.0&clienttype="
				+ BaseConfig.CLIENTTYPE
				+"&flag="+version+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.splashapi+"?"+query;
	}
	
	public String getAllcolUrl(String channelid,String currentchannelid){
		Date date = new Date();
		String salt = "318qwe";
		// channelid goes under channelid and currentchannelid under flag; the query then ends with
		// the same signature pair as every other signed builder.
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+"&uuid="
				+ BaseConfig.UUID
				+ "&version=1.0&channelid="+channelid+"&flag="+currentchannelid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.allcolapi+"?"+query;
	}

	/*
	 * 栏目页(非列表页)
	 */
	public String getColUrl(String channelid,String currentchannelid){
		// Same shape as getAllcolUrl, but the channel id is sent as cateid and the request targets
		// the column endpoint instead.
		Date date = new Date();
		String salt = "318qwe";
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+"&uuid="
				+ BaseConfig.UUID
				+ "&version=1.0&cateid="+channelid+"&flag="+currentchannelid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.colapi+"?"+query;
	}

	/*
	 * 翻页插入栏目(非列表页)
	 */
	public String getCardColUrl(String channelid, String currentchannelid, String cardtype, String orderid){
		Date date = new Date();
		String salt = "318qwe";
		// Uses the same column endpoint as getColUrl; only the extra type and orderid keys set
		// this request apart.
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+"&uuid="
				+ BaseConfig.UUID
				+ "&version=1.0&cateid="+channelid+"&flag="+currentchannelid+"&type="+cardtype+"&orderid="+orderid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.colapi+"?"+query;
	}
	
	/*
	 * 获取二级栏目等的列表信息
	 */
	public String getUrlInfo(String channelid,String topId,String orderid,String time,String flag,int type,int page){
		String salt = "318qwe";
		Date date = new Date();
		// The ints type and page are appended as decimal text; topId, orderid, time and flag are
		// passed through unchanged, in that key order.
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+"&resourceid="
				+channelid
				+"&topid="+topId+"&orderid="+orderid+"&time="+time
				+"&flag="+flag
				+"&type="+type
				+"&page="+page+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.infolistapi+"?"+query;
	}
	// 首页专栏topcateid
	public String getIndexColumnUrlInfo(String channelid,String topId,String orderid,String time,String flag,int type,int page){
		String salt = "318qwe";
		Date date = new Date();
		// Shares the info list endpoint with getUrlInfo, but besides the common keys it sends only
		// resourceid, type and page.
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+"&resourceid="
				+channelid
				+"&type="+type
				+"&page="+page+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.infolistapi+"?"+query;
	}
	/*
	 * 获取快速浏览内容
	 */
	public String getUrlContent(String titleid,String contentid){
		String salt = "318qwe";
		Date date = new Date();
		// contentid is sent as resourceid and titleid as titleid, against the article endpoint.
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+"&resourceid="
				+contentid
				+"&titleid="
				+titleid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.article+"?"+query;
	}
/**
 * 苦内容详情
 */
	public String getUrlKuContent(String titleid,String contentid){
		String salt = "318qwe";
		Date date = new Date();
		// Builds the same query as getUrlContent; only the base address differs, taken from
		// kuarticle.
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+"&resourceid="
				+contentid
				+"&titleid="
				+titleid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.kuarticle+"?"+query;
	}
	public String getChannelUrl(){
		String salt = "318qwe";
		Date date = new Date();
		// Carries only the common keys plus the signature pair.
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.channelsapi+"?"+query;
	}
	//	app升级检测
	public String getUpdateUrl(){
		String salt = "318qwe";
		Date date = new Date();
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.update+"?"+query;
	}
	// 顶，踩接口
	public String getPraiseUrl(String resourceid, String titleid, int type){
		String salt = "318qwe";
		Date date = new Date();
		String query = "siteid=6&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&titleid="
				+ resourceid
				+ "&resourceid=" + titleid + "&type=" + type
				+ "&uniquecode=" + date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + salt + BaseConfig.UUID);
		return config.praise+"?"+query;
	}
	//顶踩数量接口
	public String getNumUrl(String resourceid, String titleid, int type){
		String salt = "318qwe";
		Date date = new Date();
		// Builds the same query as getPraiseUrl against the count endpoint, so the two must be
		// edited together to stay aligned.
		String query = "siteid=6&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&titleid="
				+ resourceid
				+ "&resourceid=" + titleid + "&type=" + type
				+ "&uniquecode=" + date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + salt + BaseConfig.UUID);
		return config.praiseNum+"?"+query;
	}
	
	public String getCommentUrl(){
		// Returns the bare comment address, with no query or signature appended.
		return config.comment;
		
	}
	/*
	 * 获得评论列表
	 * @param	commentId 评论id
	 */
	public String getCommentListUrl(String resourceid, String appId, String commentId,String moreCommonId, int type){
		String salt = "318qwe";
		Date date = new Date();
		// The page key carries the configured list size, not a page number; commentId and
		// moreCommonId go under commentid and ctype.
		String query = "siteid=6&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&titleid="
				+ resourceid
				+ "&resourceid=" + appId + "&commentid=" 
				+ commentId + "&page=" + BaseConfig.LIST_COUNT + "&ctype="
				+ moreCommonId + "&type=" + type + "&uniquecode=" + date.getTime()+ "&tokenuuid=" + md5(date.getTime() + salt + BaseConfig.UUID);
		return config.commentList+"?"+query;
	}
	public String getMessageUrl(String time,String flag,int type){
		String salt = "318qwe";
		Date date = new Date();
		// time is sent as sendtime, and page again carries the configured list size.
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+ "&sendtime="
				+time
				+"&type="
				+type
				+"&flag="
				+flag
				+"&page="
				+BaseConfig.LIST_COUNT+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.pushlist+"?"+query;
	}
	
	/*
	 * 获得信息简介
	 * @param	titleId	标题id
	 * @param	resourceid	资源id
	 */
	public String getInfoDetailUrl(String titleId,String resourceid){
		String salt = "318qwe";
		Date date = new Date();
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+ "&titleid="
				+titleId
				+ "&resourceid="
				+resourceid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.infodetail+"?"+query;
	}
	/*
	 * 搜索新闻
	 */
	public String getSearchInfoUrl(String keywords,int nowPage){
		String salt = "318qwe";
		Date date = new Date();
		// keywords is passed through Uri.encode so that spaces and non-ASCII text survive in the
		// query. page holds the caller's page number, while num holds the list size from
		// BaseConfig.
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+ "&type="
				+ BaseConfig.SEARCH_TYPE + "&resourceid="
				+ Uri.encode(keywords) + "&page=" + nowPage + "&num="
				+ BaseConfig.LIST_COUNT+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.searchinfolist+"?"+query;
	}
	
	/*
	 * 天气
	 * @param	resourceid	标题id
	 * @param	citycode	城市编码
	 * @param	cityname	城市名称
	 */
	public String getWeatherInfoUrl(String resourceid,String citycode,String cityname){
		String salt = "318qwe";
		Date date = new Date();
		// Uses siteid 86 rather than the site 6 used by most builders. cityname is Uri-encoded,
		// while citycode and resourceid are appended as given.
		String query = "siteid=86&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&resourceid="
				+ resourceid+ "&citycode="
				+ citycode + "&cityname=" + Uri.encode(cityname)+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.weatherInfo+"?"+query;
	}
	/*
	 * 天气城市列表
	 * @param	resourceid	标题id
	 */
	public String getWeatherCityUrl(String resourceid){
		String salt = "318qwe";
		Date date = new Date();
		// Also on siteid 86, with resourceid as the only value the caller supplies.
		String query = "siteid=86&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&resourceid="
				+ resourceid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.weatherCity+"?"+query;
	}
	
	/*
	 * 新浪微博
	 */
	public String getMicroBlogSinaUrl(String resourceid,int nowpage) {
		String salt = "318qwe";
		Date date = new Date();
		// count carries the configured list size and page the caller's page number.
		String query = "siteId=6&uuid="
				+ BaseConfig.UUID
				+ "&clientType="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0"
				+"&resourceid="
				+resourceid
				+"&count="
				+ BaseConfig.LIST_COUNT+"&page="+nowpage+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.sinablog + "?" + query;
	}
	/*
	 * 用户---登陆接口
	 */
	public String getUserLoginUrl(){
		// Login, register and password update each return a bare config address, with no query or
		// signature.
		return config.userlogin;
	}
	
	/*
	 * 用户---注册接口
	 */
	public String getUserRegisterUrl(){
		return config.userregist;
	}
	
	/*
	 * 用户---修改密码接口
	 */
	public String getUserUpdateUrl(){
		return config.userupdatepass;
	}
	/*
	 * 用户---获取验证码接口
	 */
	public String getPhoneCode(String phonenum){
		String salt = "318qwe";
		Date date = new Date();
		// Shares the sendcode endpoint with getMailCode; the two differ only in sending phone
		// instead of loginid.
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+ "&phone="
				+phonenum+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.sendcode+"?"+query;
	}
	/*
	 * 用户---获取验证码接口
	 */
	public String getMailCode(String loginid){
		String salt = "318qwe";
		Date date = new Date();
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+ "&loginid="
				+loginid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.sendcode+"?"+query;
	}
	/*
	 * 我的---子分类接口
	 */
	public String getSubClassify(String classify){
		String salt = "318qwe";
		Date date = new Date();
		// The classify argument is sent under the flag key.
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+ "&flag="
				+classify+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.subclassify+"?"+query;
	}
	/*
	 * 我的---得到目录树接口
	 */
	public String getBookcates(String flag){
		String salt = "318qwe";
		Date date = new Date();
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+ "&flag="
				+flag+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.bookcates+"?"+query;
	}
	/*
	 * 我的---获取个人列表
	 */
	public String getMyCateslist(String loginid){
		String salt = "318qwe";
		Date date = new Date();
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+ "&loginid="
				+loginid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.mycateslist+"?"+query;
	}
	
	/*
	 * 我的---添加／删除收藏
	 */
	public String getMyaddcates(String resourceid,String loginid,int type){
		String salt = "318qwe";
		Date date = new Date();
		// loginid comes before resourceid and type in the query, and the int type is appended as
		// decimal text.
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+ "&loginid="+loginid+
				"&resourceid="
				+resourceid+"&type="+type+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.myaddcates+"?"+query;
	}
	
	/*
	 * 翻页插入栏目接口
	 */
	public String getCardInfo(String resourceid,String pageindex,int type){
		String salt = "318qwe";
		Date date = new Date();
		// pageindex is sent under orderid, and page carries CARD_LIST_COUNT, a size separate from
		// the LIST_COUNT used by the list builders.
		String query = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+"&resourceid="
				+resourceid+"&orderid="+pageindex+"&type="+type+"&page="+BaseConfig.CARD_LIST_COUNT+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.cardinfo+"?"+query;
	}
	/*
	 * 意见反馈提交
	 */
	public String responseOpinion(){
		// Returns the bare submit address, with no query appended.
		return config.opinionSubmit;
	}
	/*
	 * 意见反馈列表
	 */
	public String responseOpinionlist(String pagestr,int listsize,String loginid){
		return config.opinionList;
	}
	/*
	 * 离线中心下载
	 */
	public String offlinedownload(String resid){
		String salt = "318qwe";
		Date date = new Date();
		// resid is sent under resourceid here, while offlinelistupdate sends it under resid.
		String query = "siteid=6&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&resourceid="
				+ resid
				+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.offlinedownload+"?"+query;
	}
	/*
	 * 离线中心已下载列表
	 */
	public String offlinelist(){
		String salt = "318qwe";
		Date date = new Date();
		String query = "siteid=6&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0"+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.offlinelist+"?"+query;
	}
	/*
	 * 离线中心更新（仅更新已下载的离线中心内容）
	 */
	public String offlinelistupdate(String resid,String updatetime){
		String salt = "318qwe";
		Date date = new Date();
		// updatetime is sent as ziptime, next to resid.
		String query = "siteid=6&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&resid="
				+resid+"&ziptime="+updatetime+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.offlineupdate+"?"+query;
	}
	// 得到书架信息
	public String getReaderShelfUrl(String channelid){
		Date date = new Date();
		String salt = "318qwe";
		// The reader endpoints also use siteid 86; channelid is sent as parid.
		String query = "siteid=86&clienttype="
				+ BaseConfig.CLIENTTYPE
				+"&uuid="
				+ BaseConfig.UUID
				+ "&version=1.0&parid="
				+channelid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.readershelf+"?"+query;
	}
	
	// 得到详情信息
	public String getReaderDetailUrl(String resid){
		Date date = new Date();
		String salt = "318qwe";
		// resid goes under resourceid, with the same signature pair as the shelf request.
		String query = "siteid=86&clienttype="
				+ BaseConfig.CLIENTTYPE
				+"&uuid="
				+ BaseConfig.UUID
				+ "&version=1.0&resourceid="
				+resid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+salt+BaseConfig.UUID);
		return config.readerdetail+"?"+query;
	}

	public String getHotsearch(){
		// A fixed absolute address, not read from BaseConfig, that asks for ten ranked words and
		// carries no signature.
		return "http://search.example/jrobot/search/plugin/wordranklist.do?size=10";
	}


	/**
	 * Return the MD5 hash of the input String as lowercase hex.
	 */
	public String md5(String string) {
		byte[] hash;
		try {
			// Hashes the UTF-8 bytes, so the digest does not change with the device's default
			// charset. Both checked exceptions are rethrown unchecked, since every Java platform
			// must provide MD5 and UTF-8.
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		// Two hex digits per byte, so the 16-byte MD5 digest yields 32 characters.
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// b & 0xFF turns the signed byte into 0..255, and values below 16 get a leading zero:
			// byte 10 becomes 0a and byte -1 becomes ff, so every byte stays two digits wide.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
}
