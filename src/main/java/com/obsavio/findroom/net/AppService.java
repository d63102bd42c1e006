/*
 * Declares the app's HTTP API as a Retrofit service. Each method pairs an HTTP verb and a path
 * constant from FindRoomUrl with the parameters to send, and Retrofit generates the implementation
 * that builds the request and decodes the reply into a Result wrapped around the named bean or
 * model, using whatever converter is registered with Retrofit. Calling a method only builds a
 * Call: nothing goes over the network until the caller runs execute() or enqueue(), and a Call
 * runs once, so a retry needs clone(). Several operations share one path and differ only in which
 * query keys they send, as the EDIT_USER_INFO updates do, each sending userId plus the one changed
 * field.
 */
package com.obsavio.findroom.net;

import com.obsavio.findroom.bean.BannerBen;
import com.obsavio.findroom.bean.CityAreaBean;
import com.obsavio.findroom.bean.CityBean;
import com.obsavio.findroom.bean.CommentBean;
import com.obsavio.findroom.bean.CountryBean;
import com.obsavio.findroom.bean.ProvinceBean;
import com.obsavio.findroom.bean.RecordsBean;
import com.obsavio.findroom.bean.RentingDetailBean;
import com.obsavio.findroom.bean.SHHDetailBean;
import com.obsavio.findroom.bean.VillageBean;
import com.obsavio.findroom.bean.VillageRentBean;
import com.obsavio.findroom.bean.VillageSHHBean;
import com.obsavio.findroom.model.BrokerDetailsFollowInfo;
import com.obsavio.findroom.model.BrokerVoBean;
import com.obsavio.findroom.model.DiscoveryAnswerDetailInfo;
import com.obsavio.findroom.model.DiscoveryAnswerListInfo;
import com.obsavio.findroom.model.DiscoveryQuestionAnswerListInfo;
import com.obsavio.findroom.model.DiscoveryQuestionDetailsInfo;
import com.obsavio.findroom.model.DiscoveryQuestionListInfo;
import com.obsavio.findroom.model.DiscoveryTopicCommentListInfo;
import com.obsavio.findroom.model.DiscoveryTopicListInfo;
import com.obsavio.findroom.model.HouseMessageInfo;
import com.obsavio.findroom.model.LoginAccountInfo;
import com.obsavio.findroom.model.MineBrokerOnRentInfo;
import com.obsavio.findroom.model.MineBrokerOnSellInfo;
import com.obsavio.findroom.model.MineMyBrokerInfo;
import com.obsavio.findroom.model.MineMyHotTopicListInfo;
import com.obsavio.findroom.model.MineMyQuestionInfo;
import com.obsavio.findroom.model.MineMySecondHouseListInfo;
import com.obsavio.findroom.model.MineMyTenementInfo;
import com.obsavio.findroom.model.MineMyVillageInfo;
import com.obsavio.findroom.model.RentHouseRecommendInfo;
import com.obsavio.findroom.model.RongUserInfo;
import com.obsavio.findroom.model.SearchRentHouseRecommendInfo;
import com.obsavio.findroom.model.SearchSecondHouseRecommendInfo;
import com.obsavio.findroom.model.SecondHouseDetailInfo;
import com.obsavio.findroom.model.SecondHouseRecommendInfo;
import com.obsavio.findroom.model.SystemMessageInfo;
import com.obsavio.findroom.model.TopicStatus;
import com.obsavio.findroom.model.UserBean;
import com.obsavio.findroom.model.UserQuestionBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface AppService {
    //验证码校验
    @GET(FindRoomUrl.VERIFY_CODE)
    Call<Result<String>> verifyCode(@Query("phone") String phone, @Query("code") String code);

    //设置密码
    @FormUrlEncoded
    @POST(FindRoomUrl.SET_PASSWORD)
    Call<Result<String>> setPassword(@Field("phone") String phone, @Field("password") String password);

    //验证码登录
    @GET(FindRoomUrl.LOGIN_BY_VER_CODE)
    Call<Result<LoginAccountInfo>> loginByCode(@Query("phone") String phone, @Query("code") String code);

    //密码登录
    @FormUrlEncoded
    @POST(FindRoomUrl.LOGIN_BY_PASSWORD)
    Call<Result<LoginAccountInfo>> loginByPassword(@Field("phone") String phone, @Field("password") String password);
    //修改密码
    @FormUrlEncoded
    @PUT(FindRoomUrl.EDIT_USER_INFO)
    Call<Result<String>> editUserPassword(@Query("userId")Integer userId,@Field("password") String password);

    //获取验证码
    @GET(FindRoomUrl.GET_VERIFICATION_CODE)
    Call<Result<String>> getVerificationCode(@Query("phone") String phone, @Query("type") String type);

    //修改手机号
    @PUT(FindRoomUrl.EDIT_USER_INFO)
    Call<Result<String>> editUserPhone(@Query("userId")Integer userId,@Query("phone") String phone);

    //修改邮箱
    @PUT(FindRoomUrl.EDIT_USER_INFO)
    Call<Result<String>> editUserEmail(@Query("userId")Integer userId,@Query("eMail") String email);


    //修改昵称
    @PUT(FindRoomUrl.EDIT_USER_INFO)
    Call<Result<String>> editUserNickName(@Query("userId")Integer userId,@Query("nickName") String nickName);

    //修改性别
    @PUT(FindRoomUrl.EDIT_USER_INFO)
    Call<Result<String>> editUserSex(@Query("userId")Integer userId,@Query("sex") String sex);

    //修改头像
    @PUT(FindRoomUrl.EDIT_USER_INFO)
    Call<Result<String>> editUserHead(@Query("userId")Integer userId,@Query("headUrl") String headUrl);

    //根据id请求用户信息数据
    @GET(FindRoomUrl.GET_INFO_BY_ID)
    Call<Result<UserBean>> getInfoById(@Query("id") Integer id);


//     获取所有省份列表
    @GET(FindRoomUrl.GET_ALLPROVINCE)
    Call<Result<List<ProvinceBean>>>getAllProvince();

    //  获取所有城市列表
    @GET(FindRoomUrl.GET_ALLCITY)
    Call<Result<List<CityBean>>>getAllCity(@Query("provinceCode")String provinceCode);

    //  获取所有区域列表
    @GET(FindRoomUrl.GET_ALLCOUNTRY)
    Call<Result<List<CountryBean>>>getAllCountry(@Query("cityCode")String cityCode);

    //修改用户默认城市
    @POST(FindRoomUrl.POST_CITYCODE)
    Call<Result<Boolean>> postLocationData(@Query("cityCode") String cityCode, @Query("userId") Integer userId);

    //根据城市获得区域
    @GET(FindRoomUrl.GET_AREABYCITY)
    Call<Result<List<CityAreaBean>>>getAreaByCity(@Query("cityCode")String cityCode);

    /**
     * Sends all five report values, including the free-text otherQuestion, as query-string
     * parameters on a POST with no body, so Retrofit percent-encodes them into the URL. A null
     * argument drops that key entirely rather than sending it empty. createUser and houseId are
     * typed String here, while most user ids elsewhere in this interface are Integer, so callers
     * convert before calling; the reply is read as Result<Boolean>.
     */
    @POST(FindRoomUrl.POST_REPORT)
    Call<Result<Boolean>>postReport(@Query("questionType") String questionType,
                                    @Query("phone") String phone,
                                    @Query("otherQuestion") String otherQuestion,
                                    @Query("createUser") String createUser,
                                    @Query("houseId") String houseId
    );

    //获取话题状态
    @GET(FindRoomUrl.GET_TOPIC_STATUS)
    Call<Result<TopicStatus>>getTopicStatus(@Query("hotTopicId") Integer hotTopicId,
                                            @Query("userId") Integer userId);
    //获取话题列表
    @GET(FindRoomUrl.GET_TOPIC_LIST)
    Call<Result<DiscoveryTopicListInfo>>getTopicList(@Query("limit") Integer pageSize,
                                                     @Query("page") Integer pageNum,
                                                     @Query("text") String searchText);

    //消息中心-房产消息数据获取
    @GET(FindRoomUrl.HOUSE_MESSAGE)
    Call<Result<HouseMessageInfo>>getHouseMessage(@Query("limit") Integer pageSize,
                                                  @Query("page") Integer pageNum,
                                                  @Query("userId") Integer userId);

    //消息中心-系统消息数据获取
    @GET(FindRoomUrl.SYSTEM_MESSAGE)
    Call<Result<SystemMessageInfo>>getSystemMessage(@Query("limit") Integer pageSize,
                                                    @Query("page") Integer pageNum,
                                                    @Query("userId") Integer userId);


//    根据话题列表分页获得话题评论表
    @GET(FindRoomUrl.GET_TOPIC_COMMENT_LIST)
    Call<Result<DiscoveryTopicCommentListInfo>>getTopicCommentList(@Query("limit")Integer pageSize,
                                                                   @Query("page")Integer pageNum,
                                                                   @Query("hotTopicId")Integer hotTopicId);
    //添加用户热门话题评论
    @POST(FindRoomUrl.ADD_HOT_TOPIC_COMMENT)
    Call<Result<String>>addHotTopicComment(@Query("hotTopicId")Integer hotTopicId,
                                            @Query("content")String content,
                                            @Query("userId") Integer userId);

    //添加用户热门话题点赞
    @POST(FindRoomUrl.ADD_HOT_TOPIC_ADMIRE)
    Call<Result<String>>addHotTopicAdmire(@Query("hotTopicId") Integer hotTopicId,
                                          @Query("userId")Integer userId);

    //用户取消点赞热门话题
    @GET(FindRoomUrl.CANCEL_HOT_TOPIC_ADMIRE)
    Call<Result<String>>cancelHotTopicAdmire(@Query("hotTopicId") Integer hotTopicId,
                                          @Query("userId")Integer userId);




    //获取点评列表
    @GET(FindRoomUrl.GET_COMMENTLIST)
    Call<Result<CommentBean>>getReviewList(@Query("id")Integer secondHouseId,
                                           @Query("pageNum")Integer pageNum,
                                           @Query("pageSize")Integer pageSize);

    //添加用户我的话题详情
    @POST(FindRoomUrl.ADD_USER_HOT_TOPIC)
    Call<Result<String>>addUserHotTopic(@Query("userId") Integer userId,
                                        @Query("hotTopicId")Integer hotTopicId);
//  删除用户我的话题
    @GET(FindRoomUrl.DELETE_USER_HOT_TOPIC)
    Call<Result<String>>deleteUserHotTopic(@Query("userHotTopicId")Integer userHotTopicId);

    //获得我的话题列表
    @GET(FindRoomUrl.GET_MY_HOT_TOPIC_LIST)
    Call<Result<MineMyHotTopicListInfo>>getMyHotTopicList(@Query("limit") Integer pageSize,
                                                          @Query("page")Integer pageNum,
                                                          @Query("userId")Integer userId);



//    用户是否收藏二手房
    @GET(FindRoomUrl.GET_SHHDETAIL)
    Call<Result<SHHDetailBean>>getSHHDetailMsg(@Query("id") String id,
                                               @Query("userId") String userId);

    //用户是否收藏租房
    @GET(FindRoomUrl.GET_RENTINGDETAIL)
    Call<Result<RentingDetailBean>>getRentingDetailMsg(@Query("id")String id,
                                                        @Query("userId")String userId);

    //获取个人中心-收藏获得用户二手房列表详情
    @GET(FindRoomUrl.GET_MY_SECOND_HOUSE_LIST)
    Call<Result<MineMySecondHouseListInfo>>getMySecondList(@Query("limit") Integer pageSize,
                                                           @Query("page")Integer pageNum,
                                                           @Query("userId")Integer userId);

    //获取个人中心-收藏小区列表
    @GET(FindRoomUrl.GET_MY_COMMUNITY_LIST)
    Call<Result<MineMyVillageInfo>>getMyCommunityList(@Query("limit")Integer pageSize,
                                                        @Query("page")Integer pageNum,
                                                        @Query("userId")Integer userId);

    //删除用户特定的二手房收藏
    @GET(FindRoomUrl.DELETE_USER_SECOND_HOUSE)
    Call<Result<String>>deleteUserSecondHouse(@Query("userSecondHouseId")Integer userSecondHouseId);

    //给用户添加二手房收藏
    @POST(FindRoomUrl.ADD_USER_SECOND_HOUSE)
    Call<Result<Boolean>>addUserSecondHouse(@Query("userId")Integer userId,
                                            @Query("secondHouseId")Integer secondHouseId);

//    获取个人中心-收藏的租房列表详情
    @GET(FindRoomUrl.GET_MY_RENT_HOUSE_LIST)
    Call<Result<MineMyTenementInfo>>getMyTenementList(@Query("limit") Integer pageSize,
                                                      @Query("page")Integer pageNum,
                                                      @Query("userId")Integer userId);

    //给用户添加收藏的租房列表
    @POST(FindRoomUrl.ADD_USER_RENT_HOUSE)
    Call<Result<Boolean>>addUserRentHouse(@Query("userId")Integer userId,
                                          @Query("rentHouseId")Integer rentHouseId);
//    删除当前用户收藏指定id的租房。
    @GET(FindRoomUrl.DELETE_USER_RENT_HOUSE)
    Call<Result<String>>deleteUserRentHouse(@Query("userRentHouseId")Integer userRentHouseId);
//    添加用户的小区收藏
    @POST(FindRoomUrl.ADD_USER_COMMUNITY)
    Call<Result<Boolean>>addUserCommunity(@Query("userId")Integer userId,
                                        @Query("communityId")Integer communityId);
    //    删除指定的收藏的小区。
    @GET(FindRoomUrl.DELETE_USER_COMMUNITY)
    Call<Result<Boolean>>deleteUserCommunity(@Query("userCommunityId")Integer userCommunityId);



//    获取我的问题列表
    @GET(FindRoomUrl.GET_MY_QUESTION_LIST)
    Call<Result<MineMyQuestionInfo>>getMyQuestionList(@Query("limit")Integer pageSize,
                                                      @Query("page")Integer pageNum,
                                                      @Query("userId")Integer userId);

//    添加用户我的问题
    @POST(FindRoomUrl.ADD_USER_QUESTION)
    Call<Result<UserQuestionBean>>addUserQuestion(@Query("userId")Integer userId,
                                                  @Query("questionId")Integer questionId);
//    删除用户我的问题
    @GET(FindRoomUrl.DELETE_USER_QUESTION)
    Call<Result<String>>deleteUserQuestion(@Query("userQuestionId")Integer userQuestionId);
//    获得用户收藏的经纪人列表。
    @GET(FindRoomUrl.GET_MY_BROKER_LIST)
    Call<Result<MineMyBrokerInfo>>getMyBrokerList(@Query("limit")Integer pageSize,
                                                  @Query("page")Integer pageNum,
                                                  @Query("userId")Integer userId);
//    用户根据经纪人对小区的评价评分来筛选我为经纪人的小区信息。
    @GET(FindRoomUrl.GET_MY_BROKER_DETAILS)
    Call<Result<BrokerVoBean>>getMyBrokerDetails(@Query("userId")Integer userId,
                                          @Query("brokerId")Integer brokerId);

    //    给用户添加经纪人。
    @POST(FindRoomUrl.ADD_USER_BROKER)
    Call<Result<BrokerDetailsFollowInfo>>addUserBroker(@Query("userId")Integer userId,
                                                       @Query("brokerId")Integer brokerId);
//    删除用户收藏的某个经纪人
    @GET(FindRoomUrl.DELETE_USER_BROKER)
    Call<Result<String>>deleteUserBroker(@Query("userBrokerId")Integer userBrokerId);

    //    获取用户发布的租房列表。
    @GET(FindRoomUrl.GET_MY_RENT_HOUSE)
    Call<Result<MineBrokerOnRentInfo>>getMyRentHouse(@Query("current")Integer current,
                                                     @Query("size")Integer size,
                                                     @Query("createUser")String userId,
                                                     @Query("status")String state);
    //   二手房列表
    @GET(FindRoomUrl.GET_MY_SECOND_HOUSE)
    Call<Result<MineBrokerOnSellInfo>>getMySecondHouse(@Query("current")Integer current,
                                                       @Query("size")Integer size,
                                                       @Query("createUser")String userId,
                                                       @Query("status")String state);




    //    用户获取consultant首页推荐的二手房信息
    @GET(FindRoomUrl.SECOND_HOUSE_RECOMMEND)
    Call<Result<List<SecondHouseRecommendInfo>>>getSecondHouseRecommend(@Query("cityCode")String city);
    //    获取二手房详情
    @GET(FindRoomUrl.SECOND_HOUSE_DETAIL)
    Call<Result<SecondHouseDetailInfo>>getSecondHouseDetail(@Query("id")String id, @Query("userId")String userId);

    //首页获取楼盘数据
    @GET(FindRoomUrl.GET_VILLAGEONSALE)
    Call<Result<VillageSHHBean>> getVillageOnSale(@Query("pageNum")String pageNum,
                                                  @Query("pageSize")String pageSize,
                                                  @Query("areaCode")String areaCode,
                                                  @Query("name")String name);

    //首页获取租房的数据
    @GET(FindRoomUrl.GET_VILLAGEONRENT)
    Call<Result<VillageRentBean>> getVillageOnRent(@Query("pageNum")String pageNum,
                                                   @Query("pageSize")String pageSize,
                                                   @Query("areaCode")String areaCode,
                                                   @Query("name")String name);


    //用户获取consultant首页租房信息
    @GET(FindRoomUrl.RENT_HOUSE_RECOMMEND)
    Call<Result<List<RentHouseRecommendInfo>>>getRentHouseRecommend(@Query("cityCode")String cityCode);


    //根据回答id获取评论列表
    @GET(FindRoomUrl.GET_ANSWER_COMMENT_PAGE_BY_ID)
    Call<Result<DiscoveryAnswerListInfo>>getAnswerById(@Query("limit")Integer pageSize,
                                                       @Query("page")Integer pageNum,
                                                       @Query("answerId")Integer answerId);

//点击点评根据id获取详细点评列表
    @GET(FindRoomUrl.GET_ANSWER_WITH_COMMENT)
    Call<Result<DiscoveryAnswerDetailInfo>>getAnswerWithComment(@Query("answerId")Integer answerId,
                                                                @Query("userId")Integer userId);

    //地图搜索，根据筛选条件获得楼盘信息。
    @GET(FindRoomUrl.GET_SEARCHVILLAGE)
    Call<Result<VillageBean>> searchVillage(@Query("cityCode")String cityCode,
                                            @Query("pageNum")String pageNum,
                                            @Query("pageSize")String pageSize,
                                            @Query("areaCode")String areaCode,
                                            @Query("name")String name,
                                            @Query("minPrice")String minPrice,
                                            @Query("maxPrice")String maxPrice,
                                            @Query("minYears")String minYears,
                                            @Query("maxYears")String maxYears,
                                            @Query("minVolume")String minVolume,
                                            @Query("maxVolume")String maxVolume,
                                            @Query("orderType")String orderType,
                                            @Query("type")String type);

    /**
     * Takes no arguments, so the request carries only the GET_BANNER path, and the reply is
     * decoded as a list of banner entries inside Result. The two search calls that follow mix
     * Integer and String filters and page with different keys (current/size for rentals,
     * pageNum/pageSize for second-hand houses), so reusing one paging helper for both would send
     * the wrong keys.
     */
    @GET(FindRoomUrl.GET_BANNER)
    Call<Result<List<BannerBen>>> getHomepageBanner();

    /**
     * 经纪人租房接口
     */
    @GET(FindRoomUrl.SEARCH_RENTHOUSERECOMMEND)
    Call<Result<SearchRentHouseRecommendInfo>> searchRentingHouseRecommend(@Query("cityCode")String cityCode,
                                                                           @Query("current")Integer current,
                                                                           @Query("size")Integer size,
                                                                           @Query("type")Integer type,
                                                                           @Query("areaCode")String areaCode,
                                                                           @Query("limitMoney")String limitMoney,
                                                                           @Query("maxMoney")String maxMoney,
                                                                           @Query("room")Integer room,
                                                                           @Query("renovation")String renovation,
                                                                           @Query("orientations")String orientations,
                                                                           @Query("communityName")String communityName,
                                                                           @Query("orderType")String orderType);

    /**
     * 用来上传文件
     *
     * @param body 文件请求体
     */
    @POST(FindRoomUrl.PUT_FILE)
    Call<Result<String>> putFile(@Body RequestBody body);

    /**
     * 用户经纪人获取二手房搜索列表
     */
    @GET(FindRoomUrl.SEARCH_SHHRECOMMEND)
    Call<Result<SearchSecondHouseRecommendInfo>> searchSecondHouseRecommend(@Query("cityCode")String cityCode,
                                                                            @Query("pageNum")Integer pageNum,
                                                                            @Query("pageSize")Integer pageSize,
                                                                            @Query("areaCode")String areaCode,
                                                                            @Query("room")String room,
                                                                            @Query("minPriceType")String minPriceType,
                                                                            @Query("maxPriceType")String maxPriceType,
                                                                            @Query("brand")String brand,
                                                                            @Query("minAreaType")String minAreaType,
                                                                            @Query("maxAreaType")String maxAreaType,
                                                                            @Query("renovation")String renovation,
                                                                            @Query("orderType")String orderType,
                                                                            @Query("type")String type,
                                                                            @Query("communityName")String communityName);



    /**
     * 消息中获取融云用户信息
     *
     * @param id
     */
    @GET(FindRoomUrl.GET_RONG_BY_ID)
    Call<Result<RongUserInfo>> getRongById(@Query("id") String id);

    /**
     * 添加用户提问
     *
     * @param title
     * @param content
     * @param userId
     */
    @POST(FindRoomUrl.ADD_QUESTION)
    Call<Result<String>> addQuestion(@Query("title") String title,
                                      @Query("content") String content,
                                      @Query("userId") Integer userId);

    /**
     * 与addQuestion请求同一接口
     *
     * @param title
     * @param content
     * @param userId
     */
    @POST(FindRoomUrl.ADD_QUESTION)
    Call<Result<String>> getHomepageRentHouse(@Query("title") String title,
                                               @Query("content") String content,
                                               @Query("userId") Integer userId);

    /**
     * 根据问题id获取问题详情信息（带回答列表）
     *
     * @param questionId
     * @param userId
     */
    @GET(FindRoomUrl.GET_QUESTION_WITH_ANSWER)
    Call<Result<DiscoveryQuestionDetailsInfo>> getQuestionWithAnswer(@Query("questionId") Integer questionId,
                                                                     @Query("userId") Integer userId);

    /**
     * 根据问题id获取问题详情列表
     *
     * @param pageSize
     * @param pageNum
     * @param questionId
     * @param userId
     */
    @GET(FindRoomUrl.GET_QUESTION_WITH_ANSWER_LIST)
    Call<Result<DiscoveryQuestionAnswerListInfo>> getQuestionWithAnswerList(@Query("limit") Integer pageSize,
                                                                            @Query("page") Integer pageNum,
                                                                            @Query("questionId") Integer questionId,
                                                                            @Query("userId") Integer userId);

    /**
     * 用户首页获取问题列表
     */
    @GET(FindRoomUrl.GET_QUESTION_HOMEPAGE)
    Call<Result<DiscoveryQuestionListInfo>> getQuestionInHomepage();

    /**
     * 获取问题列表
     *
     * @param pageSize
     * @param pageNum
     * @param searchText
     */
    @GET(FindRoomUrl.GET_QUESTION_LIST)
    Call<Result<DiscoveryQuestionListInfo>> getQuestionList(@Query("limit") Integer pageSize,
                                                             @Query("page") Integer pageNum,
                                                             @Query("text") String searchText);

    /**
     * 添加问题回答
     *
     * @param questionId
     * @param answersContent
     * @param createUser
     */
    @POST(FindRoomUrl.ADD_ANSWER)
    Call<Result<String>> addAnswer(@Query("questionId") Integer questionId,
                                    @Query("answerContent") String answersContent,
                                    @Query("userId") Integer createUser);

    /**
     * 添加问题回答点赞
     *
     * @param answerId
     * @param userId
     */
    @POST(FindRoomUrl.ADD_ANSWER_ADMIRE)
    Call<Result<String>> addAnswerAdmire(@Query("answerId") Integer answerId,
                                          @Query("userId") Integer userId);

    /**
     * 取消问答回答点赞
     *
     * @param answerId
     * @param userId
     */
    @GET(FindRoomUrl.CANCEL_ANSWER_ADMIRE)
    Call<Result<String>> cancelAnswerAdmire(@Query("answerId") Integer answerId,
                                             @Query("userId") Integer userId);

    /**
     * 添加回答下的评价评价
     *
     * @param answerId
     * @param userId
     * @param content
     */
    @POST(FindRoomUrl.ADD_ANSWER_COMMENT)
    Call<Result<String>> addAnswerComment(@Query("answerId") Integer answerId,
                                           @Query("userId") Integer userId,
                                           @Query("content") String content);

    //获取小区详情
    @GET(FindRoomUrl.GET_VILLAGEDETAIL)
    Call<Result<RecordsBean>>getVillageDetail(@Query("id")Integer id,@Query("userId")Integer userId);


}
