package com.eldero.android.product.config;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class BaseRequestUrl {
	private static BaseRequestUrl mRequest;
	private BaseConfig config;
	
	private BaseRequestUrl(){
		config = new BaseConfig();
	}
	
	public static BaseRequestUrl getInstance(){
		if (mRequest == null) {
			mRequest = new BaseRequestUrl();
		}
		return mRequest;
	}
	public String getUrlSplash(String version){
		String url;
		Date date = new Date();
		String str1 = "318qwe";
		String str2 = "siteid=6&uuid="
				+ BaseConfig.UUID
				+ "&version=1.0&clienttype="
				+ BaseConfig.CLIENTTYPE
				+"&flag="+version+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.splashapi+"?"+str2;
		return url;
	}
	
	public String getAllcolUrl(String channelid,String currentchannelid){
		String url;
		Date date = new Date();
		String str1 = "318qwe";
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+"&uuid="
				+ BaseConfig.UUID
				+ "&version=1.0&channelid="+channelid+"&flag="+currentchannelid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.allcolapi+"?"+str2;
		return url;
	}

	/*
	 * 栏目页(非列表页)
	 */
	public String getColUrl(String channelid,String currentchannelid){
		String url;
		Date date = new Date();
		String str1 = "318qwe";
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+"&uuid="
				+ BaseConfig.UUID
				+ "&version=1.0&cateid="+channelid+"&flag="+currentchannelid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.colapi+"?"+str2;
		return url;
	}

	/*
	 * 翻页插入栏目(非列表页)
	 */
	public String getCardColUrl(String channelid, String currentchannelid, String cardtype, String orderid){
		String url;
		Date date = new Date();
		String str1 = "318qwe";
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+"&uuid="
				+ BaseConfig.UUID
				+ "&version=1.0&cateid="+channelid+"&flag="+currentchannelid+"&type="+cardtype+"&orderid="+orderid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.colapi+"?"+str2;
		return url;
	}
	
	/*
	 * 获取二级栏目等的列表信息
	 */
	public String getUrlInfo(String channelid,String topId,String orderid,String time,String flag,int type,int page){
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+"&resourceid="
				+channelid
				+"&topid="+topId+"&orderid="+orderid+"&time="+time
				+"&flag="+flag
				+"&type="+type
				+"&page="+page+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.infolistapi+"?"+str2;
		return url;
	}
	// 首页专栏topcateid
	public String getIndexColumnUrlInfo(String channelid,String topId,String orderid,String time,String flag,int type,int page){
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+"&resourceid="
				+channelid
				+"&type="+type
				+"&page="+page+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.infolistapi+"?"+str2;
		return url;
	}
	/*
	 * 获取快速浏览内容
	 */
	public String getUrlContent(String titleid,String contentid){
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+"&resourceid="
				+contentid
				+"&titleid="
				+titleid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.article+"?"+str2;
		return url;
	}
/**
 * 苦内容详情
 */
	public String getUrlKuContent(String titleid,String contentid){
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+"&resourceid="
				+contentid
				+"&titleid="
				+titleid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.kuarticle+"?"+str2;
		return url;
	}
	public String getChannelUrl(){
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.channelsapi+"?"+str2;
		return url;
	}
	//	app升级检测
	public String getUpdateUrl(){
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.update+"?"+str2;
		return url;
	}
	// 顶，踩接口
	public String getPraiseUrl(String resourceid, String titleid, int type){
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteid=6&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&titleid="
				+ resourceid
				+ "&resourceid=" + titleid + "&type=" + type
				+ "&uniquecode=" + date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + str1 + BaseConfig.UUID);
		url = config.praise+"?"+str2;
		return url;
	}
	//顶踩数量接口
	public String getNumUrl(String resourceid, String titleid, int type){
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteid=6&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&titleid="
				+ resourceid
				+ "&resourceid=" + titleid + "&type=" + type
				+ "&uniquecode=" + date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + str1 + BaseConfig.UUID);
		url = config.praiseNum+"?"+str2;
		return url;
	}
	
	public String getCommentUrl(){
		return config.comment;
		
	}
	/*
	 * 获得评论列表
	 * @param	commentId 评论id
	 */
	public String getCommentListUrl(String resourceid, String appId, String commentId,String moreCommonId, int type){
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteid=6&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&titleid="
				+ resourceid
				+ "&resourceid=" + appId + "&commentid=" 
				+ commentId + "&page=" + BaseConfig.LIST_COUNT + "&ctype="
				+ moreCommonId + "&type=" + type + "&uniquecode=" + date.getTime()+ "&tokenuuid=" + md5(date.getTime() + str1 + BaseConfig.UUID);
		url = config.commentList+"?"+str2;
		return url;
	}
	public String getMessageUrl(String time,String flag,int type){
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteid=6&clienttype="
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
				+BaseConfig.LIST_COUNT+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.pushlist+"?"+str2;

		return url;
	}
	
	/*
	 * 获得信息简介
	 * @param	titleId	标题id
	 * @param	resourceid	资源id
	 */
	public String getInfoDetailUrl(String titleId,String resourceid){
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+ "&titleid="
				+titleId
				+ "&resourceid="
				+resourceid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.infodetail+"?"+str2;
		return url;
	}
	/*
	 * 搜索新闻
	 */
	public String getSearchInfoUrl(String keywords,int nowPage){
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID
				+ "&type="
				+ BaseConfig.SEARCH_TYPE + "&resourceid="
				+ Uri.encode(keywords) + "&page=" + nowPage + "&num="
				+ BaseConfig.LIST_COUNT+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.searchinfolist+"?"+str2;
		return url;
	}
	
	/*
	 * 天气
	 * @param	resourceid	标题id
	 * @param	citycode	城市编码
	 * @param	cityname	城市名称
	 */
	public String getWeatherInfoUrl(String resourceid,String citycode,String cityname){
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteid=86&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&resourceid="
				+ resourceid+ "&citycode="
				+ citycode + "&cityname=" + Uri.encode(cityname)+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.weatherInfo+"?"+str2;
		return url;
	}
	/*
	 * 天气城市列表
	 * @param	resourceid	标题id
	 */
	public String getWeatherCityUrl(String resourceid){
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteid=86&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&resourceid="
				+ resourceid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.weatherCity+"?"+str2;
		return url;
	}
	
	/*
	 * 新浪微博
	 */
	public String getMicroBlogSinaUrl(String resourceid,int nowpage) {
		String url;
		String str1 = "318qwe";
		Date date = new Date();
		String str2 = "siteId=6&uuid="
				+ BaseConfig.UUID
				+ "&clientType="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0"
				+"&resourceid="
				+resourceid
				+"&count="
				+ BaseConfig.LIST_COUNT+"&page="+nowpage+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.sinablog + "?" + str2;
		return url;
	}
	/*
	 * 用户---登陆接口
	 */
	public String getUserLoginUrl(){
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
		String str1 = "318qwe";
		Date date = new Date();
		String url;
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+ "&phone="
				+phonenum+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.sendcode+"?"+str2;
		return url;
	}
	/*
	 * 用户---获取验证码接口
	 */
	public String getMailCode(String loginid){
		String str1 = "318qwe";
		Date date = new Date();
		String url;
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+ "&loginid="
				+loginid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.sendcode+"?"+str2;
		return url;
	}
	/*
	 * 我的---子分类接口
	 */
	public String getSubClassify(String classify){
		String str1 = "318qwe";
		Date date = new Date();
		String url;
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+ "&flag="
				+classify+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.subclassify+"?"+str2;
		return url;
	}
	/*
	 * 我的---得到目录树接口
	 */
	public String getBookcates(String flag){
		String str1 = "318qwe";
		Date date = new Date();
		String url;
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+ "&flag="
				+flag+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.bookcates+"?"+str2;
		return url;
	}
	/*
	 * 我的---获取个人列表
	 */
	public String getMyCateslist(String loginid){
		String str1 = "318qwe";
		Date date = new Date();
		String url;
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+ "&loginid="
				+loginid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.mycateslist+"?"+str2;
		return url;
	}
	
	/*
	 * 我的---添加／删除收藏
	 */
	public String getMyaddcates(String resourceid,String loginid,int type){
		String str1 = "318qwe";
		Date date = new Date();
		String url;
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+ "&loginid="+loginid+
				"&resourceid="
				+resourceid+"&type="+type+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.myaddcates+"?"+str2;
		return url;
	}
	
	/*
	 * 翻页插入栏目接口
	 */
	public String getCardInfo(String resourceid,String pageindex,int type){
		String str1 = "318qwe";
		Date date = new Date();
		String url;
		String str2 = "siteid=6&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&uuid="
				+ BaseConfig.UUID			
				+"&resourceid="
				+resourceid+"&orderid="+pageindex+"&type="+type+"&page="+BaseConfig.CARD_LIST_COUNT+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.cardinfo+"?"+str2;
		return url;
	}
	/*
	 * 意见反馈提交
	 */
	public String responseOpinion(){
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
		String str1 = "318qwe";
		Date date = new Date();
		String url;
		String str2 = "siteid=6&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&resourceid="
				+ resid
				+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.offlinedownload+"?"+str2;
		return url;
	}
	/*
	 * 离线中心已下载列表
	 */
	public String offlinelist(){
		String str1 = "318qwe";
		Date date = new Date();
		String url;
		String str2 = "siteid=6&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0"+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.offlinelist+"?"+str2;
		return url;
	}
	/*
	 * 离线中心更新（仅更新已下载的离线中心内容）
	 */
	public String offlinelistupdate(String resid,String updatetime){
		String str1 = "318qwe";
		Date date = new Date();
		String url;
		String str2 = "siteid=6&uuid="
				+ BaseConfig.UUID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version=1.0&resid="
				+resid+"&ziptime="+updatetime+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.offlineupdate+"?"+str2;
		return url;
	}
	// 得到书架信息
	public String getReaderShelfUrl(String channelid){
		String url;
		Date date = new Date();
		String str1 = "318qwe";
		String str2 = "siteid=86&clienttype="
				+ BaseConfig.CLIENTTYPE
				+"&uuid="
				+ BaseConfig.UUID
				+ "&version=1.0&parid="
				+channelid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
		url = config.readershelf+"?"+str2;
		return url;
	}
	
	// 得到详情信息
		public String getReaderDetailUrl(String resid){
			String url;
			Date date = new Date();
			String str1 = "318qwe";
			String str2 = "siteid=86&clienttype="
					+ BaseConfig.CLIENTTYPE
					+"&uuid="
					+ BaseConfig.UUID
					+ "&version=1.0&resourceid="
					+resid+"&uniquecode="+date.getTime()+"&tokenuuid="+md5(date.getTime()+str1+BaseConfig.UUID);
			url = config.readerdetail+"?"+str2;
			return url;
		}

    public String getHotsearch(){
		return "http://search.example/jrobot/search/plugin/wordranklist.do?size=10";
	}


								/**
								 * Return the MD5 hash of the input String as lowercase hex.
								 */
								public String md5(String string) {
									byte[] hash;
									try {
										hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
									} catch (NoSuchAlgorithmException e) {
										throw new RuntimeException("Huh, MD5 should be supported?", e);
									} catch (UnsupportedEncodingException e) {
										throw new RuntimeException("Huh, UTF-8 should be supported?", e);
									}

									StringBuilder hex = new StringBuilder(hash.length * 2);
									for (byte b : hash) {
										if ((b & 0xFF) < 0x10)
											hex.append("0");
										hex.append(Integer.toHexString(b & 0xFF));
									}
									return hex.toString();
								}
}
