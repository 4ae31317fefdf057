/*
 * Holds app-wide settings as public fields: database name and version, a device identifier
 * resolved once when the class initializes, list sizes and display switches, theme colors, article
 * text sizes, offline folder paths and the server interface addresses. Most static fields are not
 * final, so any code can reassign them at runtime and every reader sees the change. The interface
 * addresses are instance fields, so they can only be read through a BaseConfig object.
 */
package com.eldero.android.product.config;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.eldero.android.platform.base.BaseApplication;
import com.eldero.android.product.application.MyApplication;

public class BaseConfig {

	// 数据库，本地用户信息
	public static final String DB_NAME = "jmportal.db";
	/**
	 * DB_NAME and DB_VERSION are compile-time constants, so Java copies their values into the
	 * classes that use them; changing either one requires rebuilding those classes too.
	 */
	public static final int DB_VERSION = 6;
	// 设备标识
	public static String UUID;
	static {
		// Runs once, on first use of BaseConfig, and depends on BaseApplication.getContext() being
		// usable by then. The result is the uuid that UserModel sends and mixes into its token
		// hash. Only SecurityException triggers the fallback; any other exception here fails class
		// initialization.
		try {
			UUID = ((TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// 无读取设备号权限时（Android 10起普通应用均无），使用ANDROID_ID
			UUID = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}

	public static int REQUEST_FAIL = 500;// 请求失败
	public static String HTTP_MINE_URL = "http://site-a.example/jmp/";// 请求数据url
	/**
	 * Sent as the clienttype body parameter on UserModel's login and register requests.
	 */
	public static String CLIENTTYPE = "3";// 客户端类型 1：ios 2：web 3：android
	public static int NIGHTVALUE = 80;// 夜间模式值
	public static int SHOWCOLUMNNUM = 8;// 首页展示的栏目数量
	public static int CANDELETECOLUMNNUM = 1;// 能删除栏目数量 0:全部删除 1：全部不能删除 2：只能删除定制的
	public static String CITYNAME = "北京";// 当前城市名称
	public static String CITYCODE = "101010100";// 当前城市代码
	public static String HOME_PACKAGE_URL = "com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity";	// 用户钩子，跳转地址

	public static int LIST_COUNT = 10;// 列表size
	public static int CARD_LIST_COUNT = 2;// 卡片列表size
	public static int BANNER_LIST_COUNT = 6;// 轮播页面size
	public static int COLUMNWITH_LIST_COUNT = 4;//栏目标签列表size

	public static int BANNER_INTERVAL = 4000;//轮播间隔
	public static boolean ISAUTO = true;//轮播是否自动
	public static boolean CanClick = true;//是否是点击事件
	public static boolean OPEN_COMMENT = true;//是否显示评论
	public static boolean OPEN_SHARE = true;//是否显示分享
	/**
	 * Final with a constant value, so code that tests it is compiled as if false were written in
	 * its place.
	 */
	public static final boolean isshowWebMine = false; // 是否显示我的网格,显示个性化设置
	// 主题颜色
	public static String COLOR_ONE = "#EB413D";
	/**
	 * Same value as COLOR_ONE and as the first entry of COLOR_THREE; changing one of these colors
	 * leaves the others unchanged.
	 */
	public static String COLOR_TWO =  "#EB413D" ;
	public static String[] COLOR_THREE = {"#EB413D","#FF8D31","#379BCD","#E66466","#0AAFAA"};

	// 正文中的样式
	// --------------单位是px---------------
	// 文章左右边边距大小
	public static String GOL_ARTICAL_PADDINGSIZE = "15px";
	// 文章标题大小
	public static String GOL_ARTICAL_TITLE_FONTSIZE = "25px";
	// 文章日期大小
	public static String GOL_ARTICAL_DATE_FONTSIZE = "12px";
	// 文章内容S号字体大小
	public static String GOL_ARTICALTEXT_S_FONTSIZE = "16px";
	// 文章内容M号字体大小
	public static String GOL_ARTICALTEXT_M_FONTSIZE = "18px";
	// 文章内容L号字体大小
	public static String GOL_ARTICALTEXT_L_FONTSIZE = "20px";
	// 文章内容行间距设置
	public static String GOL_TEXT_LINEHEIGHT = "30px";

	public static int SEARCH_TYPE = 0; // 搜索显示方式 列表，卡片，轮播
	public static final double picSize = 0;

	//离线存放文档、离线下载、压缩包文件夹地址
	public static String SYSTEM_OFFICE_SDCARDPATH =  MyApplication.SYSTEM_OFFICE_SDCARDPATH;
	/**
	 * These three fields copy MyApplication's values when BaseConfig initializes; any later
	 * reassignment of the MyApplication fields is not seen here.
	 */
	public static String OFFLINE_FILEDOWNLOAD =   MyApplication.OFFLINE_FILEDOWNLOAD;
	public static String SYSTEM_ZIP =  MyApplication.SYSTEM_ZIP;

	//接口地址
	public String splashapi = "http://site-b.example/jmp/interfaces/splash.do";//获取启动页接口
	/**
	 * The interface addresses point at two hosts. User login, password change, registration and
	 * code sending are the four endpoints on https; all the others use http.
	 */
	public String allcolapi = "http://site-b.example/jmp/interfaces/chancates.do"; // 获取所有栏目接口
	public String colapi = "http://site-b.example/jmp/interfaces/cates.do";//获取首页栏目接口
	public String infolistapi = "http://site-b.example/jmp/interfaces/infolist.do"; // 获取新闻列表接口
	public String article = "http://site-b.example/jmp/interfaces/infocontent.do"; // 获取新闻详情接口
	public String channelsapi = "http://site-b.example/jmp/interfaces/first.do"; //获取频道第一次启动接口
	public String update = "http://site-b.example/jmp/interfaces/version.do";//获取更新接口
	public String praise = "http://site-b.example/jmp/interfaces/goodadd.do";//提交点赞接口
	public String praiseNum = "http://site-b.example/jmp/interfaces/infocount.do";//获取点赞数量接口
	public String comment = "http://site-b.example/jmp/interfaces/commentadd.do";//提交评论内容接口
	public String commentList = "http://site-b.example/jmp/interfaces/commentlist.do";//获取评论列表接口
	public String kuarticle = "http://site-b.example/jmp/interfaces/pic.do";//查看图集详细的接口
	public String sinablog = "http://site-b.example/jmp/interfaces/blog_c.do"; // 获取分享的参数接口
	public String weatherInfo = "http://site-a.example/jmp/interfaces/weather_new.do";//天气接口
	public String weatherCity = "http://site-a.example/jmp/interfaces/area_new.do";//天气城市接口
	public String pushlist = "http://site-b.example/jmp/interfaces/pushinfolist.do";//推送列表接口
	public String searchinfolist = "http://site-b.example/jmp/interfaces/searchinfolist.do"; // 搜索接口
	public String userlogin = "https://site-b.example/jmp/interfaces/login.do"; // 用户本地登陆接口
	public String userupdatepass = "https://site-b.example/jmp/interfaces/updatepass.do"; // 修改密码接口
	public String userregist = "https://site-b.example/jmp/interfaces/regist.do"; // 用户注册接口
	public String sendcode = "https://site-b.example/jmp/interfaces/sendcode.do"; // 发送验证码接口
	public String subclassify = "http://site-b.example/jmp/interfaces/bookcatesdimension.do"; // 获取二级栏目列表接口
	public String bookcates = "http://site-b.example/jmp/interfaces/bookcateslist.do"; // 获取中图网栏目列表接口
	public String mycateslist = "http://site-b.example/jmp/interfaces/mybookcateslist.do"; // 获取我的中图网栏目列表接口
	public String myaddcates = "http://site-b.example/jmp/interfaces/mybookcates.do"; // 添加/修改我的中图网栏目接口
	public String cardinfo = "http://site-b.example/jmp/interfaces/cardinfolist.do"; // 获取中图网文章列表接口
	public String infodetail = "http://site-b.example/jmp/interfaces/infodetail.do"; // 获取中图网文章内容接口
	public String offlinedownload = "http://site-b.example/jmp/interfaces/offlinedownload.do";// 提交中图网文章下载
	public String offlinelist = "http://site-b.example/jmp/interfaces/offlinelist.do";// 获取中图网离线文章列表
	public String offlineupdate = "http://site-b.example/jmp/interfaces/offlineupdate.do";// 提交中图网文章删除
	/**
	 * readershelf and readerdetail use a different path prefix from the rest of the block.
	 */
	public String readershelf = "http://site-a.example/jmp_3.0/interfaces/ebookcates.do"; // 获取我的书架列表接口
	public String readerdetail = "http://site-a.example/jmp_3.0/interfaces/ebookdetail.do"; // 获取电子书详情
	/**
	 * The two feedback endpoints sit one path level deeper, under feedback/.
	 */
	public String opinionSubmit = "http://site-b.example/jmp/interfaces/feedback/uploadfeed.do";
	public String opinionList = "http://site-b.example/jmp/interfaces/feedback/list.do";

}
