/*
 * Declares a Retrofit service in which every abstract method stands for one HTTP call to the
 * server, so callers obtain an implementation from a configured Retrofit instance rather than
 * writing one. Each method other than fetchByUrl is a form-encoded POST to a path relative to that
 * instance's base URL; the caller's parameter map becomes the form fields of the body, and the
 * reply is turned into an IModel by whatever converter the instance registers. The methods share
 * no state and need no order of calls among themselves; every call is independent and returns an
 * RxJava 1 Observable.
 */
package com.jp.knowledge.api;

import com.jp.knowledge.model.IModel;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface KnowledgeApi {

    // 获取用户信息
    @FormUrlEncoded
    @POST("user/detail")
    Observable<IModel> getUserDetail(@FieldMap Map<String, String> params);

    // 获取订阅导航列表
    @FormUrlEncoded
    @POST("subscribe/nav/list")
    Observable<IModel> getSubscribeNavList(@FieldMap Map<String, String> params);

    // 获取订阅详情列表
    @FormUrlEncoded
    @POST("subscribe/details/list")
    Observable<IModel> getSubscribeDetailsList(@FieldMap Map<String, String> params);

    // 获取经验banner图
    @FormUrlEncoded
    @POST("discover/exp/banner")
    Observable<IModel> getExpBanners(@FieldMap Map<String, String> params);

    // 获取经验数据
    @FormUrlEncoded
    @POST("discover/exp/data")
    Observable<IModel> getExpData(@FieldMap Map<String, String> params);

    // 删除主题
    @FormUrlEncoded
    @POST("auth/headlines/topic/delete")
    Observable<IModel> deleteTopic(@FieldMap Map<String, String> params);

    // 删除主题评论
    @FormUrlEncoded
    @POST("auth/headlines/topic/comment/delete")
    Observable<IModel> deleteTopicComment(@FieldMap Map<String, String> params);

    // 获取发现页数据
    @FormUrlEncoded
    @POST("discover/data")
    Observable<IModel> getDiscoverData(@FieldMap Map<String, String> params);
    // 获取发现页应用
    @FormUrlEncoded
    @POST("discover/apps")
    Observable<IModel> getDiscoverApps(@FieldMap Map<String, String> params);

    // 搜索功能
    @FormUrlEncoded
    @POST("common/search")
    Observable<IModel> search(@FieldMap Map<String, String> params);

    // 获取搜索详情
    @FormUrlEncoded
    @POST("common/search/info")
    Observable<IModel> getSearchInfo(@FieldMap Map<String, String> params);

    // 获取主题详情
    @FormUrlEncoded
    @POST("headlines/topic/details")
    Observable<IModel> getTopicDetails(@FieldMap Map<String, String> params);

    // 搜索
    @FormUrlEncoded
    @POST("jp/search")
    Observable<IModel> searchJp(@FieldMap Map<String, String> params);

    // 标签列表
    @FormUrlEncoded
    @POST("common/tags/list")
    Observable<IModel> listTags(@FieldMap Map<String, String> params);

    // 获取封面上传token
    @FormUrlEncoded
    @POST("qiniu/getCoverUpLoadToken")
    Observable<IModel> getCoverUploadToken(@FieldMap Map<String, String> params);

    // 修改用户基本信息
    @FormUrlEncoded
    @POST("auth/user/info/update")
    Observable<IModel> updateUserInfo(@FieldMap Map<String, String> params);

    // 修改技能等级
    @FormUrlEncoded
    @POST("user/info/update/skillLevel")
    Observable<IModel> updateSkillLevel(@FieldMap Map<String, String> params);

    // 获取我的经验列表
    @FormUrlEncoded
    @POST("discover/exp/my/experience")
    Observable<IModel> listMyExperience(@FieldMap Map<String, String> params);

    // 我的经验排序
    @FormUrlEncoded
    @POST("discover/exp/my/sort")
    Observable<IModel> sortMyExperience(@FieldMap Map<String, String> params);

    // 添加经验分组
    @FormUrlEncoded
    @POST("discover/exp/add/group")
    Observable<IModel> addExpGroup(@FieldMap Map<String, String> params);

    // 添加我的经验分组
    @FormUrlEncoded
    @POST("discover/exp/my/group/add")
    Observable<IModel> addMyExpGroup(@FieldMap Map<String, String> params);

    // 搜索企业
    @FormUrlEncoded
    @POST("user/organiza/search")
    Observable<IModel> searchOrganiza(@FieldMap Map<String, String> params);

    // 获取企业部门列表
    @FormUrlEncoded
    @POST("auth/user/organiza/depa/list")
    Observable<IModel> listOrganizaDepartments(@FieldMap Map<String, String> params);

    // 获取部门班次列表
    @FormUrlEncoded
    @POST("auth/user/organiza/class/list")
    Observable<IModel> listOrganizaClasses(@FieldMap Map<String, String> params);

    // 企业加入申请
    @FormUrlEncoded
    @POST("auth/user/organiza/apply")
    Observable<IModel> applyOrganiza(@FieldMap Map<String, String> params);

    // 创建企业部门
    @FormUrlEncoded
    @POST("auth/user/organiza/create/depa")
    Observable<IModel> createOrganizaDepartment(@FieldMap Map<String, String> params);

    // 根据url获取
    @GET
    Observable<ResponseBody> fetchByUrl(@Url String url);

    // 获取用户token
    @FormUrlEncoded
    @POST("user/token")
    Observable<IModel> getToken(@FieldMap Map<String, String> params);

    // 企业认证
    @FormUrlEncoded
    @POST("auth/user/company/audit")
    Observable<IModel> auditCompany(@FieldMap Map<String, String> params);

    // 修改微信信息
    @FormUrlEncoded
    @POST("auth/user/wechat/info/update")
    Observable<IModel> updateWechatInfo(@FieldMap Map<String, String> params);

    // 添加经验作品
    @FormUrlEncoded
    @POST("discover/exp/add/product")
    Observable<IModel> addExpProduct(@FieldMap Map<String, String> params);

    // 添加推荐
    @FormUrlEncoded
    @POST("auth/discover/recommend/add")
    Observable<IModel> addRecommend(@FieldMap Map<String, String> params);

    // 删除推荐
    @FormUrlEncoded
    @POST("auth/discover/recommend/delete")
    Observable<IModel> deleteRecommend(@FieldMap Map<String, String> params);

    // 添加专题
    @FormUrlEncoded
    @POST("auth/discover/subject/add")
    Observable<IModel> addSubject(@FieldMap Map<String, String> params);

    // 获取离线版本信息
    @FormUrlEncoded
    @POST("common/offline/version")
    Observable<IModel> getOfflineVersion(@FieldMap Map<String, String> params);

    // 下单
    @FormUrlEncoded
    @POST("auth/user/place/order")
    Observable<IModel> placeOrder(@FieldMap Map<String, String> params);

    // 头条详情大数据
    @FormUrlEncoded
    @POST("headlines/details/bigdata")
    Observable<IModel> getHeadlineBigdata(@FieldMap Map<String, String> params);

    // 头条热搜列表
    @FormUrlEncoded
    @POST("headlines/hotsearch/list")
    Observable<IModel> listHotSearch(@FieldMap Map<String, String> params);

    // 获取雷达公司列表
    @FormUrlEncoded
    @POST("radar/company/list")
    Observable<IModel> listRadarCompanies(@FieldMap Map<String, String> params);

    // 获取雷达订阅列表
    @FormUrlEncoded
    @POST("radar/subscribe/list")
    Observable<IModel> listRadarSubscriptions(@FieldMap Map<String, String> params);

    // 获取雷达分组列表
    @FormUrlEncoded
    @POST("radar/group/list")
    Observable<IModel> listRadarGroups(@FieldMap Map<String, String> params);

    // 创建分组
    @FormUrlEncoded
    @POST("auth/radar/group/create")
    Observable<IModel> createRadarGroup(@FieldMap Map<String, String> params);

    // 删除分组
    @FormUrlEncoded
    @POST("auth/radar/group/delete")
    Observable<IModel> deleteRadarGroup(@FieldMap Map<String, String> params);

    // 修改分组
    @FormUrlEncoded
    @POST("auth/radar/group/update")
    Observable<IModel> updateRadarGroup(@FieldMap Map<String, String> params);

    // 获取分组详情列表
    @FormUrlEncoded
    @POST("radar/group/details/list")
    Observable<IModel> listRadarGroupDetails(@FieldMap Map<String, String> params);

    // 获取分组详情统计
    @FormUrlEncoded
    @POST("radar/group/details/statistics")
    Observable<IModel> getRadarGroupStatistics(@FieldMap Map<String, String> params);

    // 获取雷达分组条件列表
    @FormUrlEncoded
    @POST("radar/group/condition/list")
    Observable<IModel> listRadarGroupConditions(@FieldMap Map<String, String> params);

    // 获取钱包信息接口
    @FormUrlEncoded
    @POST("auth/user/wallet/info")
    Observable<IModel> getWalletInfo(@FieldMap Map<String, String> params);

    // 钱包流水信息接口
    @FormUrlEncoded
    @POST("auth/user/wallet/list")
    Observable<IModel> listWallet(@FieldMap Map<String, String> params);

    // 修改组织信息
    @FormUrlEncoded
    @POST("auth/user/organizing/update")
    Observable<IModel> updateOrganizing(@FieldMap Map<String, String> params);

    // 红包提现
    @FormUrlEncoded
    @POST("auth/redpack/withdraw")
    Observable<IModel> withdrawRedpack(@FieldMap Map<String, String> params);

    // 雷达订阅top
    @FormUrlEncoded
    @POST("radar/subscribe/top")
    Observable<IModel> getRadarSubscribeTop(@FieldMap Map<String, String> params);

    // 分组加入列表
    @FormUrlEncoded
    @POST("radar/group/join/list")
    Observable<IModel> listRadarGroupJoins(@FieldMap Map<String, String> params);

    // 添加雷达分组条件
    @FormUrlEncoded
    @POST("auth/radar/group/condition/add")
    Observable<IModel> addRadarGroupCondition(@FieldMap Map<String, String> params);

    // 修改企业部门
    @FormUrlEncoded
    @POST("auth/user/organiza/depa/update")
    Observable<IModel> updateOrganizaDepartment(@FieldMap Map<String, String> params);

    // 删除企业部门
    @FormUrlEncoded
    @POST("auth/user/organiza/depa/delete")
    Observable<IModel> deleteOrganizaDepartment(@FieldMap Map<String, String> params);

    // 创建企业班次
    @FormUrlEncoded
    @POST("auth/user/organiza/create/class")
    Observable<IModel> createOrganizaClass(@FieldMap Map<String, String> params);

    // 修改企业班次
    @FormUrlEncoded
    @POST("auth/user/organiza/class/update")
    Observable<IModel> updateOrganizaClass(@FieldMap Map<String, String> params);

    // 获取企业动态列表
    @FormUrlEncoded
    @POST("auth/discover/scoop/list")
    Observable<IModel> listScoops(@FieldMap Map<String, String> params);

    // 企业动态点赞
    @FormUrlEncoded
    @POST("auth/discover/scoop/praise")
    Observable<IModel> praiseScoop(@FieldMap Map<String, String> params);

    // 企业动态评论
    @FormUrlEncoded
    @POST("auth/discover/scoop/comment")
    Observable<IModel> commentScoop(@FieldMap Map<String, String> params);

    // 企业动态删除
    @FormUrlEncoded
    @POST("auth/discover/scoop/delete")
    Observable<IModel> deleteScoop(@FieldMap Map<String, String> params);

    // 获取行业列表
    @FormUrlEncoded
    @POST("common/industry/list")
    Observable<IModel> listIndustries(@FieldMap Map<String, String> params);

    // 删除我的经验
    @FormUrlEncoded
    @POST("discover/exp/my/delete")
    Observable<IModel> deleteMyExperience(@FieldMap Map<String, String> params);

    // 获取企业动态成员
    @FormUrlEncoded
    @POST("auth/discover/scoop/member")
    Observable<IModel> getScoopMembers(@FieldMap Map<String, String> params);

    // 发布动态
    @FormUrlEncoded
    @POST("auth/discover/scoop/add")
    Observable<IModel> addScoop(@FieldMap Map<String, String> params);

    // 我的分组重命名
    @FormUrlEncoded
    @POST("discover/exp/my/group/rename")
    Observable<IModel> renameMyExpGroup(@FieldMap Map<String, String> params);

    // 退出公司
    @FormUrlEncoded
    @POST("auth/user/organiza/exit")
    Observable<IModel> exitOrganiza(@FieldMap Map<String, String> params);

    // 获取行业可选项
    @FormUrlEncoded
    @POST("common/industry/list")
    Observable<IModel> listIndustryOptions(@FieldMap Map<String, String> params);

    // 创建公司
    @FormUrlEncoded
    @POST("auth/user/organiza/create")
    Observable<IModel> createOrganiza(@FieldMap Map<String, String> params);

    // 获取收藏列表
    @FormUrlEncoded
    @POST("user/collection/list")
    Observable<IModel> listCollections(@FieldMap Map<String, String> params);

    // 取消收藏头条
    @FormUrlEncoded
    @POST("headlines/uncollection")
    Observable<IModel> unfavoriteHeadlines(@FieldMap Map<String, String> params);

    // 修正头条导航类型
    @FormUrlEncoded
    @POST("headlines/correcting/navType")
    Observable<IModel> correctHeadlineNavType(@FieldMap Map<String, String> params);

    // 添加订阅
    @FormUrlEncoded
    @POST("subscribe/add")
    Observable<IModel> addSubscription(@FieldMap Map<String, String> params);

    // 企业认证
    @FormUrlEncoded
    @POST("auth/user/organiza/auth")
    Observable<IModel> authOrganiza(@FieldMap Map<String, String> params);

    // 获取通讯录
    @FormUrlEncoded
    @POST("auth/common/phonebook")
    Observable<IModel> getPhonebook(@FieldMap Map<String, String> params);

    // 获取企业成员列表
    @FormUrlEncoded
    @POST("auth/user/organiza/member")
    Observable<IModel> listOrganizaMembers(@FieldMap Map<String, String> params);

    // 设置管理员
    @FormUrlEncoded
    @POST("auth/user/organiza/admin")
    Observable<IModel> setOrganizaAdmin(@FieldMap Map<String, String> params);

    // 设置超级管理员
    @FormUrlEncoded
    @POST("auth/user/organiza/super/admin")
    Observable<IModel> setOrganizaSuperAdmin(@FieldMap Map<String, String> params);

    // 移除企业成员
    @FormUrlEncoded
    @POST("auth/user/organiza/remove")
    Observable<IModel> removeOrganizaMember(@FieldMap Map<String, String> params);

    // 获取企业审核列表
    @FormUrlEncoded
    @POST("auth/user/organiza/audit/list")
    Observable<IModel> listOrganizaAudits(@FieldMap Map<String, String> params);

    // 审核企业成员
    @FormUrlEncoded
    @POST("auth/user/organiza/audit")
    Observable<IModel> auditOrganizaMember(@FieldMap Map<String, String> params);

    // 获取头条导航列表
    @FormUrlEncoded
    @POST("headlines/nav/list")
    Observable<IModel> listHeadlineNav(@FieldMap Map<String, String> params);

    // 获取产品平台列表
    @FormUrlEncoded
    @POST("library/product/details/platform/list")
    Observable<IModel> listLibraryProductPlatforms(@FieldMap Map<String, String> params);

    // 获取产品版本列表
    @FormUrlEncoded
    @POST("library/product/details/version/list")
    Observable<IModel> listLibraryProductVersions(@FieldMap Map<String, String> params);

    // 获取用户知识包列表
    @FormUrlEncoded
    @POST("auth/user/package/list")
    Observable<IModel> listUserPackages(@FieldMap Map<String, String> params);

    // 积分打赏动态
    @FormUrlEncoded
    @POST("auth/discover/scoop/reward/integral")
    Observable<IModel> rewardScoopIntegral(@FieldMap Map<String, String> params);

    // 获取vip列表
    @FormUrlEncoded
    @POST("user/vip/list")
    Observable<IModel> listVip(@FieldMap Map<String, String> params);

    // 获取vip信息
    @FormUrlEncoded
    @POST("user/vip/info")
    Observable<IModel> getVipInfo(@FieldMap Map<String, String> params);

    // 获取帮助内容分类
    @FormUrlEncoded
    @POST("user/help/cate")
    Observable<IModel> getHelpCategory(@FieldMap Map<String, String> params);

    // 获取帮助内容分类列表
    @FormUrlEncoded
    @POST("user/help/cate/list")
    Observable<IModel> listHelpCategories(@FieldMap Map<String, String> params);

    // 获取帮助内容详情
    @FormUrlEncoded
    @POST("user/help/cate/page")
    Observable<IModel> getHelpCategoryPage(@FieldMap Map<String, String> params);

    // 获取技能导航列表
    @FormUrlEncoded
    @POST("headlines/skill/nav/list")
    Observable<IModel> listSkillNav(@FieldMap Map<String, String> params);

    // 积分购买头条详情
    @FormUrlEncoded
    @POST("auth/headlines/info/details/integral/purchase")
    Observable<IModel> purchaseHeadlineDetailsIntegral(@FieldMap Map<String, String> params);

    // 邀请好友
    @FormUrlEncoded
    @POST("auth/user/invite/friends")
    Observable<IModel> listInviteFriends(@FieldMap Map<String, String> params);

    // 获取发现页知识包列表
    @FormUrlEncoded
    @POST("discover/package/list")
    Observable<IModel> listDiscoverPackages(@FieldMap Map<String, String> params);

    // 修改绑定手机号
    @FormUrlEncoded
    @POST("auth/user/changephone")
    Observable<IModel> changePhone(@FieldMap Map<String, String> params);

    // 获取动态互动数据
    @FormUrlEncoded
    @POST("auth/discover/scoop/interact/data")
    Observable<IModel> getScoopInteractData(@FieldMap Map<String, String> params);

    // 获取动态互动列表
    @FormUrlEncoded
    @POST("auth/discover/scoop/interact/list")
    Observable<IModel> listScoopInteractions(@FieldMap Map<String, String> params);

    // 获取动态详情数据
    @FormUrlEncoded
    @POST("auth/discover/scoop/details/data")
    Observable<IModel> getScoopDetails(@FieldMap Map<String, String> params);

    // 知识包简介
    @FormUrlEncoded
    @POST("headlines/knowledge/package/index")
    Observable<IModel> getKnowledgePackageIndex(@FieldMap Map<String, String> params);

    // 修改头条管理信息
    @FormUrlEncoded
    @POST("headlines/manager/updateByAdmin")
    Observable<IModel> updateHeadlineManagerByAdmin(@FieldMap Map<String, String> params);

    // 修改接口管理信息
    @FormUrlEncoded
    @POST("interface/manager/updateByAdmin")
    Observable<IModel> updateInterfaceManagerByAdmin(@FieldMap Map<String, String> params);

    // 头条爬虫
    @FormUrlEncoded
    @POST("toutiao/spider")
    Observable<IModel> runToutiaoSpider(@FieldMap Map<String, String> params);

    // 获取企业信息
    @FormUrlEncoded
    @POST("auth/user/organiza/info")
    Observable<IModel> getOrganizaInfo(@FieldMap Map<String, String> params);

    // 修改公司
    @FormUrlEncoded
    @POST("auth/user/organiza/edit")
    Observable<IModel> editOrganiza(@FieldMap Map<String, String> params);

    // 获取企业排序列表
    @FormUrlEncoded
    @POST("auth/user/organiza/list/order")
    Observable<IModel> listOrganizaOrder(@FieldMap Map<String, String> params);

    // 获取全部技能导航
    @FormUrlEncoded
    @POST("headlines/skill/nav/list/all")
    Observable<IModel> listAllSkillNav(@FieldMap Map<String, String> params);

    // 获取雷达分组下动态
    @FormUrlEncoded
    @POST("radar/group/details/list/scoop")
    Observable<IModel> listRadarGroupScoops(@FieldMap Map<String, String> params);

    // 获取技能导航工具列表
    @FormUrlEncoded
    @POST("headlines/skill/nav/tool/list")
    Observable<IModel> listSkillNavTools(@FieldMap Map<String, String> params);

    // 订单列表
    @FormUrlEncoded
    @POST("auth/user/order/list")
    Observable<IModel> listOrders(@FieldMap Map<String, String> params);

    // 取消订单
    @FormUrlEncoded
    @POST("auth/user/order/cancel")
    Observable<IModel> cancelOrder(@FieldMap Map<String, String> params);

    // 完成订单接口
    @FormUrlEncoded
    @POST("auth/user/order/complete")
    Observable<IModel> completeOrder(@FieldMap Map<String, String> params);

    // 获取订单进度列表
    @FormUrlEncoded
    @POST("auth/user/order/schedule/list")
    Observable<IModel> listOrderSchedules(@FieldMap Map<String, String> params);

    // 获取用户积分历史变动数据
    @FormUrlEncoded
    @POST("auth/user/integral/history")
    Observable<IModel> getIntegralHistory(@FieldMap Map<String, String> params);

    // 查询用户的特权信息
    @FormUrlEncoded
    @POST("user/privilege")
    Observable<IModel> getPrivilege(@FieldMap Map<String, String> params);

    // 获取用户评论列表
    @FormUrlEncoded
    @POST("auth/user/comment/list")
    Observable<IModel> listUserComments(@FieldMap Map<String, String> params);

    // 列出反馈列表
    @FormUrlEncoded
    @POST("auth/user/feedback/list")
    Observable<IModel> listFeedback(@FieldMap Map<String, String> params);

    // 删除反馈
    @FormUrlEncoded
    @POST("auth/user/feedback/delete")
    Observable<IModel> deleteFeedback(@FieldMap Map<String, String> params);

    // 添加反馈评论
    @FormUrlEncoded
    @POST("auth/user/feedback/comment")
    Observable<IModel> commentFeedback(@FieldMap Map<String, String> params);

    // 添加反馈
    @FormUrlEncoded
    @POST("auth/user/feedback/add")
    Observable<IModel> addFeedback(@FieldMap Map<String, String> params);

    // 获取消息列表
    @FormUrlEncoded
    @POST("auth/user/message/list")
    Observable<IModel> listMessages(@FieldMap Map<String, String> params);

    // 获取系统消息列表
    @FormUrlEncoded
    @POST("auth/user/message/system/list")
    Observable<IModel> listSystemMessages(@FieldMap Map<String, String> params);

    // 获取竞品kengPo列表（发现页）
    @FormUrlEncoded
    @POST("discover/compete/kengPo/list")
    Observable<IModel> listCompeteKengPo(@FieldMap Map<String, String> params);

    // 获取推荐列表（发现页）
    @FormUrlEncoded
    @POST("discover/recommend/list")
    Observable<IModel> listRecommendations(@FieldMap Map<String, String> params);

    // 获取接口目录树
    @FormUrlEncoded
    @POST("discover/interface/catalog/tree")
    Observable<IModel> getInterfaceCatalogTree(@FieldMap Map<String, String> params);

    // 获取接口列表
    @FormUrlEncoded
    @POST("discover/interface/list")
    Observable<IModel> listInterfaces(@FieldMap Map<String, String> params);

    // 获取等级套餐
    @FormUrlEncoded
    @POST("auth/user/grades/package")
    Observable<IModel> listGradePackages(@FieldMap Map<String, String> params);

    // 钱包支持支付方式
    @FormUrlEncoded
    @POST("auth/user/wallet/pay/method")
    Observable<IModel> listWalletPayMethods(@FieldMap Map<String, String> params);

    // 获取知识列表
    @FormUrlEncoded
    @POST("headlines/knowledge/list")
    Observable<IModel> listKnowledge(@FieldMap Map<String, String> params);

    // 获取知识包
    @FormUrlEncoded
    @POST("headlines/knowledge/package")
    Observable<IModel> getKnowledgePackage(@FieldMap Map<String, String> params);

    // 获取经验列表
    @FormUrlEncoded
    @POST("discover/exp/list")
    Observable<IModel> listExps(@FieldMap Map<String, String> params);

    // 修改头条导航
    @FormUrlEncoded
    @POST("headlines/nav/update")
    Observable<IModel> updateHeadlineNav(@FieldMap Map<String, String> params);

    // 头条列表
    @FormUrlEncoded
    @POST("headlines/list")
    Observable<IModel> listHeadlines(@FieldMap Map<String, String> params);

    // 获取头条详情
    @FormUrlEncoded
    @POST("headlines/info/details")
    Observable<IModel> getHeadlineDetails(@FieldMap Map<String, String> params);

    // 关闭头条
    @FormUrlEncoded
    @POST("headlines/close")
    Observable<IModel> closeHeadline(@FieldMap Map<String, String> params);

    // 收藏头条
    @FormUrlEncoded
    @POST("headlines/collection")
    Observable<IModel> favoriteHeadline(@FieldMap Map<String, String> params);

    // 取消收藏头条
    @FormUrlEncoded
    @POST("headlines/uncollection")
    Observable<IModel> unfavoriteHeadline(@FieldMap Map<String, String> params);

    // 获取验证码
    @FormUrlEncoded
    @POST("user/verifycode")
    Observable<IModel> getVerifyCode(@FieldMap Map<String, String> params);

    // 企业认证验证
    @FormUrlEncoded
    @POST("auth/user/organiza/auth/verify")
    Observable<IModel> verifyOrganizaAuth(@FieldMap Map<String, String> params);

    // 获取验证码语音版
    @FormUrlEncoded
    @POST("user/voice/verifycode")
    Observable<IModel> getVoiceVerifyCode(@FieldMap Map<String, String> params);

    // 登录接口
    @FormUrlEncoded
    @POST("user/login")
    Observable<IModel> login(@FieldMap Map<String, String> params);

    // 获取主题列表
    @FormUrlEncoded
    @POST("auth/headlines/topic/list")
    Observable<IModel> listTopics(@FieldMap Map<String, String> params);

    // 获取头条详情状态
    @FormUrlEncoded
    @POST("headlines/info/detail/state")
    Observable<IModel> getHeadlineDetailState(@FieldMap Map<String, String> params);

    // 添加主题
    @FormUrlEncoded
    @POST("auth/headlines/topic/add")
    Observable<IModel> addTopic(@FieldMap Map<String, String> params);

    // 回复主题评论
    @FormUrlEncoded
    @POST("auth/headlines/topic/comment/reply")
    Observable<IModel> replyTopicComment(@FieldMap Map<String, String> params);

    // 添加主题评论
    @FormUrlEncoded
    @POST("auth/headlines/topic/comment/add")
    Observable<IModel> addTopicComment(@FieldMap Map<String, String> params);

    // 查看主题回复列表
    @FormUrlEncoded
    @POST("auth/headlines/topic/reply/list")
    Observable<IModel> listTopicReplies(@FieldMap Map<String, String> params);

    // 给主题点赞
    @FormUrlEncoded
    @POST("auth/headlines/topic/praise")
    Observable<IModel> praiseTopic(@FieldMap Map<String, String> params);

    // 列出其他主题列表
    @FormUrlEncoded
    @POST("auth/headlines/topic/other/list")
    Observable<IModel> listOtherTopics(@FieldMap Map<String, String> params);
    // 主题列表
    @FormUrlEncoded
    @POST("subscribe/theme/list")
    Observable<IModel> listSubscribeThemes(@FieldMap Map<String, String> params);
    // 作品列表
    @FormUrlEncoded
    @POST("subscribe/product/list")
    Observable<IModel> listSubscribeProducts(@FieldMap Map<String, String> params);
    // 公司列表
    @FormUrlEncoded
    @POST("subscribe/company/list")
    Observable<IModel> listSubscribeCompanies(@FieldMap Map<String, String> params);
    // 人物列表
    @FormUrlEncoded
    @POST("subscribe/figure/list")
    Observable<IModel> listSubscribeFigures(@FieldMap Map<String, String> params);
    // 频道列表
    @FormUrlEncoded
    @POST("subscribe/channel/list")
    Observable<IModel> listSubscribeChannels(@FieldMap Map<String, String> params);
    // 获取订阅信息
    @FormUrlEncoded
    @POST("subscribe/info")
    Observable<IModel> getSubscribeInfo(@FieldMap Map<String, String> params);

}
