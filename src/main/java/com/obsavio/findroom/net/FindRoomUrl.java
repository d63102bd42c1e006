/*
 * Holds the server roots and the relative endpoint paths that AppService places in its Retrofit
 * annotations. The path constants must stay static final String literals, because Java accepts
 * only compile-time constants as annotation values; making one non-final or computing it at
 * runtime would stop AppService from compiling. Each path starts with a slash, which Retrofit
 * resolves from the host root of the base URL, discarding any path segment the base URL carries.
 */
package com.obsavio.findroom.net;

/**
 * Some constants resolve to identical paths, so two names can point at one endpoint: GET_SHHDETAIL
 * equals SECOND_HOUSE_DETAIL, and GET_AREABYCITY equals GET_ALLCOUNTRY. Changing one member of
 * such a pair does not move the other, so callers that use the other name keep hitting the old
 * path.
 */
public class FindRoomUrl {
    /**
     * Server root with no explicit port, so plain http falls back to its default port; the
     * relative paths below are appended to whichever of these two roots is handed to Retrofit as
     * its base URL.
     */
    public static final String BASE_URL = "http://203.0.113.19";
    /**
     * Same host as BASE_URL but with an explicit port, so anything built on it reaches a different
     * listener on that host; both roots stop at the host, so the slash-prefixed paths join them
     * without doubling separators.
     */
    public static final String DOMAIN = "http://203.0.113.19:8083";
    // 获取验证码
    public static final String GET_VERIFICATION_CODE = "/app/user/getCode";
    // 验证码校验
    public static final String VERIFY_CODE = "/app/user/verifyCode";
    //    密码登录				app/user/accountLogin
    public static final String LOGIN_BY_PASSWORD = "/app/user/accountLogin";
    // 验证码登录
    public static final String LOGIN_BY_VER_CODE = "/app/user/codeLogin";
    // 设置密码		app/user/setPassword
    public static final String SET_PASSWORD = "/app/user/setPassword";
    //    修改用户个人信息	app/user/editUserInfo
    public static final String EDIT_USER_INFO = "/app/user/editUserInfo";
    //    修改或绑定手机号
    public static final String EDIT_USER = "/app/user/editUser";

//    获取所有省份列表
    public static final String GET_ALLPROVINCE = "/region/province";

    //    获取所有城市列表
    public static final String GET_ALLCITY = "/region/city";



    //    获取所有的区域列表
    public static final String GET_ALLCOUNTRY = "/region/area";

    //修改用户默认城市
    public static final String POST_CITYCODE = "/app/user/editUserArea";


    /**
     * Path for getRongById, which sends the id as a String query parameter and decodes the reply
     * as RongUserInfo.
     */
    public static final String GET_RONG_BY_ID = "/app/user/getRongInfoById";

    /**
     * Path for getReviewList, which sends the second-hand house id under the key id together with
     * pageNum and pageSize, not the limit/page keys used by most other list endpoints, and decodes
     * the reply as CommentBean.
     */
    public static final String GET_COMMENTLIST = "/app/consultantReview/reviewList";

    /**
     * Same path as GET_ALLCOUNTRY: getAreaByCity and getAllCountry both send cityCode to it but
     * decode the list into different types, CityAreaBean and CountryBean, so each bean reads its
     * fields from the same reply.
     */
    public static final String GET_AREABYCITY = "/region/area";

    /**
     * Path for getInfoById, which sends the user id under the key id and decodes the reply as
     * UserBean.
     */
    public static final String GET_INFO_BY_ID = "/app/user/getUserById";

    //    文件上传
    public static final String PUT_FILE = "/putObject";
    /**
     * Plural counterpart of PUT_FILE. putFile posts its caller-built RequestBody to PUT_FILE
     * unchanged, so the content type and any multipart framing come entirely from that body rather
     * than from Retrofit.
     */
    public static final String PUT_FILES = "/putObjects";

    //    获取consultant首页推荐二手房
    public static final String SECOND_HOUSE_RECOMMEND = "/app/userSecondHouse/secondHouseRecommend";
    //    获取二手房详情接口。
    public static final String SECOND_HOUSE_DETAIL = "/app/userSecondHouse/secondHouseDetail";

    //    获取banner信息
    public static final String GET_BANNER = "/app/loop/indexLoop";

    //    经纪人获取租房列表
    public static final String SEARCH_RENTHOUSERECOMMEND = "/app/rentHouse/selectRentHouse";

    //    用户经纪人获取二手房列表
    public static final String SEARCH_SHHRECOMMEND = "/app/userSecondHouse/indexList";

    //    地图查询小区
    public static final String GET_SEARCHVILLAGE = "/app/community/index";

    //    用户获取consultant首页推荐租房
    public static final String RENT_HOUSE_RECOMMEND = "/app/rentHouse/rentHouseRecommend";

    //    首页获取租房的数据
    public static final String GET_VILLAGEONRENT = "/app/community/rentHouseList2";

    //    首页获取楼盘的数据
    public static final String GET_VILLAGEONSALE = "/app/community/secondHouseList2";

    //    租房详情
    public static final String GET_RENTINGDETAIL = "/app/rentHouse/userRentHouseDetail";
    //    二手房详情
    public static final String GET_SHHDETAIL = "/app/userSecondHouse/secondHouseDetail";


    //    删除二手房收藏
    public static final String DELETE_USER_SECOND_HOUSE = "/app/userSecondHouse/deleteUserSecondHouse";
    //    添加二手房收藏
    public static final String ADD_USER_SECOND_HOUSE = "/app/userSecondHouse/addUserSecondHouse";
    //    删除租房收藏
    public static final String DELETE_USER_RENT_HOUSE = "/app/rentHouse/deleteUserRentHouse";
    //    添加租房收藏
    public static final String ADD_USER_RENT_HOUSE = "/app/rentHouse/addUserRentHouse";
    //    删除小区收藏
    public static final String DELETE_USER_COMMUNITY = "/app/userCommunity/deleteUserCommunity";
    //    添加小区收藏
    public static final String ADD_USER_COMMUNITY = "/app/userCommunity/addUserCommunity";
    //    以下是用户经纪人相关的接口。
    /*******************************************************************************************************/
    /**
     * 获取消息列表
     */
    //    获取用户收藏消息列表
    public static final String HOUSE_MESSAGE = "/app/msg/house";
    //    获取系统消息列表
    public static final String SYSTEM_MESSAGE = "/app/msg/system";

    /**
     * 添加问答
     */
    //    添加问答
    public static final String ADD_QUESTION = "/app/question/addQuestion";
    //    根据问题ID获取问答信息
    public static final String GET_QUESTION_WITH_ANSWER = "/app/question/getQuestionWithAnswer";
    //    根据问题ID获取问答列表
    public static final String GET_QUESTION_WITH_ANSWER_LIST = "/app/question/getQuestionWithAnswerList";

    /*******************************************************************************************************/
    /**
     * 获取热门评论话题列表
     */
    //    获取热门话题评论列表
    public static final String GET_TOPIC_COMMENT_LIST = "/app/hotTopic/getTopicCommentList";
    //    添加热门话题评论
    public static final String ADD_HOT_TOPIC_COMMENT = "/app/hotTopic/addHotTopicComment";
    //    添加热门话题点赞
    public static final String ADD_HOT_TOPIC_ADMIRE = "/app/hotTopicAdmire/addHotTopicAdmire";
    //    取消热门话题点赞
    public static final String CANCEL_HOT_TOPIC_ADMIRE = "/app/hotTopicAdmire/cancleHotTopicAdmire";
    //    获取首页问题
    public static final String GET_QUESTION_HOMEPAGE = "/app/question/getQuestion";
    //    获取问题列表
    public static final String GET_QUESTION_LIST = "/app/question/getQuestionList";
    //    获取热门话题列表
    public static final String GET_TOPIC_LIST = "/app/hotTopic/getTopicList";
    /*******************************************************************************************************/
    //    添加回答
    public static final String ADD_ANSWER = "/app/answer/addAnswer";
    //    添加回答点赞
    public static final String ADD_ANSWER_ADMIRE = "/app/answerAdmire/addAnswerAdmire";
    //    取消回答点赞
    public static final String CANCEL_ANSWER_ADMIRE = "/app/answerAdmire/cancleAnswerAdmire";
    //    添加点评评论
    public static final String ADD_ANSWER_COMMENT = "/app/answer/addAnswerCommnet";
    //    获取点评列表
    public static final String GET_ANSWER_COMMENT_PAGE_BY_ID = "/app/answer/getAnswerCommentPageByAnswerId";
    //    获取点评中所有评论
    public static final String GET_ANSWER_WITH_COMMENT = "/app/answer/getAnswerWithComment";
    /*******************************************************************************************************/
    /**
     * 添加用户话题回答
     */
    //    添加用户热门话题
    public static final String ADD_USER_HOT_TOPIC = "/app/hotTopic/addUserHotTopic";
    //    添加用户问题
    public static final String ADD_USER_QUESTION = "/app/userQuestion/addUserQuestion";
    //    添加用户经纪人
    public static final String ADD_USER_BROKER = "/app/userBroker/addUserBroker";
    //    删除当前用户收藏指定id的热门话题
    public static final String DELETE_USER_HOT_TOPIC = "/app/hotTopic/deleteUserHotTopic";
    //    删除当前用户收藏指定id的问题
    public static final String DELETE_USER_QUESTION = "/app/userQuestion/deleteUserQuestion";
    //    获得当前用户我的问题列表
    public static final String GET_MY_QUESTION_LIST = "/app/userQuestion/getMyQuestionList";
    //    获得当前用户我的话题列表
    public static final String GET_MY_HOT_TOPIC_LIST = "/app/hotTopic/getMyHotTopicList";
    //    获得用户追随的经纪人列表
    public static final String GET_MY_BROKER_LIST = "/app/userBroker/getMyBrokerList";
    //    获得对应追随的经纪人的小区更多信息
    public static final String GET_MY_BROKER_DETAILS = "/app/broker/brokerDetail";
    //    获得用户收藏的二手房列表
    public static final String GET_MY_SECOND_HOUSE_LIST = "/app/userSecondHouse/getMySecondHouseList";
    //    获得用户收藏的租房列表
    public static final String GET_MY_RENT_HOUSE_LIST = "/app/rentHouse/getMyRentHouseList";
    //    获得用户收藏的小区列表
    public static final String GET_MY_COMMUNITY_LIST = "/app/userCommunity/getMyCommunityList";
    //    删除当前用户关注的某一经纪人
    public static final String DELETE_USER_BROKER = "/app/userBroker/deleteUserBroker";

    //    查询我发布的租房列表
    public static final String GET_MY_RENT_HOUSE = "/app/rentHouse/myRentHouse";

    //    查询我发布的二手房列表
    public static final String GET_MY_SECOND_HOUSE = "/app/userSecondHouse/mySecondHouse";

/**
 * 举报用户
 */
    //举报用户
    public static final String POST_REPORT = "/app/userReport/report";

    //    获取话题状态
    public static final String GET_TOPIC_STATUS = "/app/hotTopic/getTopicStatus";

    //    小区详情
    public static final String GET_VILLAGEDETAIL = "/app/community/communityDetail";
}
