/*
 * Collects the server endpoint addresses as constants, all built from one BASE string when the
 * class is first loaded. BASE is the property value followed by "api/", so that value must end
 * with "/" or the two parts run together. For example, with a value S, loginUrl is S +
 * "api/login". Because the fields are static finals fixed at class load, setting the property
 * later changes nothing; it must be set before any code first touches ApiUrls.
 */
package com.landario.chezaiyi.network;

/**
 * 服务器接口地址. The server's address is the system property "chezaiyi.server" (default
 * http://localhost:8080/); each request is a signed POST to BASE + its name.
 */
public class ApiUrls {
	/**
	 * System.getProperty reads the JVM property table at this moment, and its second argument is
	 * used only when the property is unset.
	 */
	public static final String BASE = System.getProperty("chezaiyi.server",
			"http://localhost:8080/") + "api/";

	/**
	 * Each segment after BASE is used exactly as written, and each field name is that segment plus
	 * Url.
	 */
	public static final String ablumDetailUrl = BASE + "ablumDetail";
	public static final String ablumListUrl = BASE + "ablumList";
	public static final String addCommonUrl = BASE + "addCommon";
	public static final String addMessageUrl = BASE + "addMessage";
	public static final String albumDayUrl = BASE + "albumDay";
	public static final String bindOutUrl = BASE + "bindOut";
	public static final String bindTachUrl = BASE + "bindTach";
	public static final String carColorUrl = BASE + "carColor";
	public static final String carLogoListUrl = BASE + "carLogoList";
	public static final String channelFaceUrl = BASE + "channelFace";
	public static final String channelInfoUrl = BASE + "channelInfo";
	public static final String channelListUrl = BASE + "channelList";
	public static final String createCarUrl = BASE + "createCar";
	public static final String createChannelUrl = BASE + "createChannel";
	public static final String delCarUrl = BASE + "delCar";
	public static final String editCarUrl = BASE + "editCar";
	public static final String editChannelAvatorUrl = BASE + "editChannelAvator";
	public static final String editChannelInfoUrl = BASE + "editChannelInfo";
	public static final String editChannelNameUrl = BASE + "editChannelName";
	public static final String exitGroupUrl = BASE + "exitGroup";
	public static final String findPwdUrl = BASE + "findPwd";
	public static final String findUserUrl = BASE + "findUser";
	public static final String getCodeUrl = BASE + "getCode";
	public static final String getVideo10sUrl = BASE + "getVideo10s";
	public static final String joinUserUrl = BASE + "joinUser";
	public static final String languageUrl = BASE + "language";
	public static final String listMsgUrl = BASE + "listMsg";
	public static final String loginUrl = BASE + "login";
	public static final String logoutUrl = BASE + "logout";
	public static final String publishUrl = BASE + "publish";
	public static final String registerUrl = BASE + "register";
	public static final String setEmailUrl = BASE + "setEmail";
	public static final String setPhoneUrl = BASE + "setPhone";
	public static final String setSosUrl = BASE + "setSos";
	public static final String setUserinfoUrl = BASE + "setUserinfo";
	public static final String shareListUrl = BASE + "shareList";
	public static final String sosInfoUrl = BASE + "sosInfo";
	public static final String userCarListUrl = BASE + "userCarList";
	public static final String userPublishUrl = BASE + "userPublish";
	public static final String video10DayUrl = BASE + "video10Day";
	public static final String video10ListUrl = BASE + "video10List";
	public static final String viewShareUrl = BASE + "viewShare";
	/** Track files: the app appends tachId/yyyy/MM/road_dd.txt and fetches it with a GET. */
	public static final String roadMessageUrl = BASE + "road/";
}
