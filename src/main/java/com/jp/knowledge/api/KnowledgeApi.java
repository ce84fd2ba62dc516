package com.jp.knowledge.api;

import com.jp.knowledge.model.IModel;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.n;
import retrofit2.b.v;

import rx.Observable;

/**
 * listIndustries and listIndustryOptions both point at "common/industry/list", and
 * unfavoriteHeadlines and unfavoriteHeadline both point at "headlines/uncollection". Each pair is
 * one path under two names, so changing the path on one method leaves the other on the old path.
 */
public interface KnowledgeApi {

    // 获取用户信息
    @e
    @n(a = "user/detail")
    Observable<IModel> getUserDetail(@d Map<String, String> params);

    // 获取订阅导航列表
    @e
    @n(a = "subscribe/nav/list")
    Observable<IModel> getSubscribeNavList(@d Map<String, String> params);

    // 获取订阅详情列表
    @e
    @n(a = "subscribe/details/list")
    Observable<IModel> getSubscribeDetailsList(@d Map<String, String> params);

    // 获取经验banner图
    @e
    @n(a = "discover/exp/banner")
    Observable<IModel> getExpBanners(@d Map<String, String> params);

    // 获取经验数据
    @e
    @n(a = "discover/exp/data")
    Observable<IModel> getExpData(@d Map<String, String> params);

    // 删除主题
    @e
    @n(a = "auth/headlines/topic/delete")
    Observable<IModel> deleteTopic(@d Map<String, String> params);

    // 删除主题评论
    @e
    @n(a = "auth/headlines/topic/comment/delete")
    Observable<IModel> deleteTopicComment(@d Map<String, String> params);

    // 获取发现页数据
    @e
    @n(a = "discover/data")
    Observable<IModel> getDiscoverData(@d Map<String, String> params);
    // 获取发现页应用
    @e
    @n(a = "discover/apps")
    Observable<IModel> getDiscoverApps(@d Map<String, String> params);

    // 搜索功能
    @e
    @n(a = "common/search")
    Observable<IModel> search(@d Map<String, String> params);

    // 获取搜索详情
    @e
    @n(a = "common/search/info")
    Observable<IModel> getSearchInfo(@d Map<String, String> params);

    // 获取主题详情
    @e
    @n(a = "headlines/topic/details")
    Observable<IModel> getTopicDetails(@d Map<String, String> params);

    // 搜索
    @e
    @n(a = "jp/search")
    Observable<IModel> searchJp(@d Map<String, String> params);

    // 标签列表
    @e
    @n(a = "common/tags/list")
    Observable<IModel> listTags(@d Map<String, String> params);

    // 获取封面上传token
    @e
    @n(a = "qiniu/getCoverUpLoadToken")
    Observable<IModel> getCoverUploadToken(@d Map<String, String> params);

    // 修改用户基本信息
    @e
    @n(a = "auth/user/info/update")
    Observable<IModel> updateUserInfo(@d Map<String, String> params);

    // 修改技能等级
    @e
    @n(a = "user/info/update/skillLevel")
    Observable<IModel> updateSkillLevel(@d Map<String, String> params);

    // 获取我的经验列表
    @e
    @n(a = "discover/exp/my/experience")
    Observable<IModel> listMyExperience(@d Map<String, String> params);

    // 我的经验排序
    @e
    @n(a = "discover/exp/my/sort")
    Observable<IModel> sortMyExperience(@d Map<String, String> params);

    // 添加经验分组
    @e
    @n(a = "discover/exp/add/group")
    Observable<IModel> addExpGroup(@d Map<String, String> params);

    // 添加我的经验分组
    @e
    @n(a = "discover/exp/my/group/add")
    Observable<IModel> addMyExpGroup(@d Map<String, String> params);

    // 搜索企业
    @e
    @n(a = "user/organiza/search")
    Observable<IModel> searchOrganiza(@d Map<String, String> params);

    // 获取企业部门列表
    @e
    @n(a = "auth/user/organiza/depa/list")
    Observable<IModel> listOrganizaDepartments(@d Map<String, String> params);

    // 获取部门班次列表
    @e
    @n(a = "auth/user/organiza/class/list")
    Observable<IModel> listOrganizaClasses(@d Map<String, String> params);

    // 企业加入申请
    @e
    @n(a = "auth/user/organiza/apply")
    Observable<IModel> applyOrganiza(@d Map<String, String> params);

    // 创建企业部门
    @e
    @n(a = "auth/user/organiza/create/depa")
    Observable<IModel> createOrganizaDepartment(@d Map<String, String> params);

    // 根据url获取
    @f
    Observable<ResponseBody> fetchByUrl(@v String url);

    // 获取用户token
    @e
    @n(a = "user/token")
    Observable<IModel> getToken(@d Map<String, String> params);

    // 企业认证
    @e
    @n(a = "auth/user/company/audit")
    Observable<IModel> auditCompany(@d Map<String, String> params);

    // 修改微信信息
    @e
    @n(a = "auth/user/wechat/info/update")
    Observable<IModel> updateWechatInfo(@d Map<String, String> params);

    // 添加经验作品
    @e
    @n(a = "discover/exp/add/product")
    Observable<IModel> addExpProduct(@d Map<String, String> params);

    // 添加推荐
    @e
    @n(a = "auth/discover/recommend/add")
    Observable<IModel> addRecommend(@d Map<String, String> params);

    // 删除推荐
    @e
    @n(a = "auth/discover/recommend/delete")
    Observable<IModel> deleteRecommend(@d Map<String, String> params);

    // 添加专题
    @e
    @n(a = "auth/discover/subject/add")
    Observable<IModel> addSubject(@d Map<String, String> params);

    // 获取离线版本信息
    @e
    @n(a = "common/offline/version")
    Observable<IModel> getOfflineVersion(@d Map<String, String> params);

    // 下单
    @e
    @n(a = "auth/user/place/order")
    Observable<IModel> placeOrder(@d Map<String, String> params);

    // 头条详情大数据
    @e
    @n(a = "headlines/details/bigdata")
    Observable<IModel> getHeadlineBigdata(@d Map<String, String> params);

    // 头条热搜列表
    @e
    @n(a = "headlines/hotsearch/list")
    Observable<IModel> listHotSearch(@d Map<String, String> params);

    // 获取雷达公司列表
    @e
    @n(a = "radar/company/list")
    Observable<IModel> listRadarCompanies(@d Map<String, String> params);

    // 获取雷达订阅列表
    @e
    @n(a = "radar/subscribe/list")
    Observable<IModel> listRadarSubscriptions(@d Map<String, String> params);

    // 获取雷达分组列表
    @e
    @n(a = "radar/group/list")
    Observable<IModel> listRadarGroups(@d Map<String, String> params);

    // 创建分组
    @e
    @n(a = "auth/radar/group/create")
    Observable<IModel> createRadarGroup(@d Map<String, String> params);

    // 删除分组
    @e
    @n(a = "auth/radar/group/delete")
    Observable<IModel> deleteRadarGroup(@d Map<String, String> params);

    // 修改分组
    @e
    @n(a = "auth/radar/group/update")
    Observable<IModel> updateRadarGroup(@d Map<String, String> params);

    // 获取分组详情列表
    @e
    @n(a = "radar/group/details/list")
    Observable<IModel> listRadarGroupDetails(@d Map<String, String> params);

    // 获取分组详情统计
    @e
    @n(a = "radar/group/details/statistics")
    Observable<IModel> getRadarGroupStatistics(@d Map<String, String> params);

    // 获取雷达分组条件列表
    @e
    @n(a = "radar/group/condition/list")
    Observable<IModel> listRadarGroupConditions(@d Map<String, String> params);

    // 获取钱包信息接口
    @e
    @n(a = "auth/user/wallet/info")
    Observable<IModel> getWalletInfo(@d Map<String, String> params);

    // 钱包流水信息接口
    @e
    @n(a = "auth/user/wallet/list")
    Observable<IModel> listWallet(@d Map<String, String> params);

    // 修改组织信息
    @e
    @n(a = "auth/user/organizing/update")
    Observable<IModel> updateOrganizing(@d Map<String, String> params);

    // 红包提现
    @e
    @n(a = "auth/redpack/withdraw")
    Observable<IModel> withdrawRedpack(@d Map<String, String> params);

    // 雷达订阅top
    @e
    @n(a = "radar/subscribe/top")
    Observable<IModel> getRadarSubscribeTop(@d Map<String, String> params);

    // 分组加入列表
    @e
    @n(a = "radar/group/join/list")
    Observable<IModel> listRadarGroupJoins(@d Map<String, String> params);

    // 添加雷达分组条件
    @e
    @n(a = "auth/radar/group/condition/add")
    Observable<IModel> addRadarGroupCondition(@d Map<String, String> params);

    // 修改企业部门
    @e
    @n(a = "auth/user/organiza/depa/update")
    Observable<IModel> updateOrganizaDepartment(@d Map<String, String> params);

    // 删除企业部门
    @e
    @n(a = "auth/user/organiza/depa/delete")
    Observable<IModel> deleteOrganizaDepartment(@d Map<String, String> params);

    // 创建企业班次
    @e
    @n(a = "auth/user/organiza/create/class")
    Observable<IModel> createOrganizaClass(@d Map<String, String> params);

    // 获取企业动态列表
    @e
    @n(a = "auth/discover/scoop/list")
    Observable<IModel> listScoops(@d Map<String, String> params);

    // 企业动态点赞
    @e
    @n(a = "auth/discover/scoop/praise")
    Observable<IModel> praiseScoop(@d Map<String, String> params);

    // 企业动态评论
    @e
    @n(a = "auth/discover/scoop/comment")
    Observable<IModel> commentScoop(@d Map<String, String> params);

    // 企业动态删除
    @e
    @n(a = "auth/discover/scoop/delete")
    Observable<IModel> deleteScoop(@d Map<String, String> params);

    // 获取行业列表
    @e
    @n(a = "common/industry/list")
    Observable<IModel> listIndustries(@d Map<String, String> params);

    // 删除我的经验
    @e
    @n(a = "discover/exp/my/delete")
    Observable<IModel> deleteMyExperience(@d Map<String, String> params);

    // 获取企业动态成员
    @e
    @n(a = "auth/discover/scoop/member")
    Observable<IModel> getScoopMembers(@d Map<String, String> params);

    // 发布动态
    @e
    @n(a = "auth/discover/scoop/add")
    Observable<IModel> addScoop(@d Map<String, String> params);

    // 我的分组重命名
    @e
    @n(a = "discover/exp/my/group/rename")
    Observable<IModel> renameMyExpGroup(@d Map<String, String> params);

    // 退出公司
    @e
    @n(a = "auth/user/organiza/exit")
    Observable<IModel> exitOrganiza(@d Map<String, String> params);

    // 获取行业可选项
    @e
    @n(a = "common/industry/list")
    Observable<IModel> listIndustryOptions(@d Map<String, String> params);

    // 创建公司
    @e
    @n(a = "auth/user/organiza/create")
    Observable<IModel> createOrganiza(@d Map<String, String> params);

    // 获取收藏列表
    @e
    @n(a = "user/collection/list")
    Observable<IModel> listCollections(@d Map<String, String> params);

    // 取消收藏头条
    @e
    @n(a = "headlines/uncollection")
    Observable<IModel> unfavoriteHeadlines(@d Map<String, String> params);

    // 修正头条导航类型
    @e
    @n(a = "headlines/correcting/navType")
    Observable<IModel> correctHeadlineNavType(@d Map<String, String> params);

    // 添加订阅
    @e
    @n(a = "subscribe/add")
    Observable<IModel> addSubscription(@d Map<String, String> params);

    // 企业认证
    @e
    @n(a = "auth/user/organiza/auth")
    Observable<IModel> authOrganiza(@d Map<String, String> params);

    // 获取通讯录
    @e
    @n(a = "auth/common/phonebook")
    Observable<IModel> getPhonebook(@d Map<String, String> params);

    // 获取企业成员列表
    @e
    @n(a = "auth/user/organiza/member")
    Observable<IModel> listOrganizaMembers(@d Map<String, String> params);

    // 设置管理员
    @e
    @n(a = "auth/user/organiza/admin")
    Observable<IModel> setOrganizaAdmin(@d Map<String, String> params);

    // 设置超级管理员
    @e
    @n(a = "auth/user/organiza/super/admin")
    Observable<IModel> setOrganizaSuperAdmin(@d Map<String, String> params);

    // 移除企业成员
    @e
    @n(a = "auth/user/organiza/remove")
    Observable<IModel> removeOrganizaMember(@d Map<String, String> params);

    // 获取企业审核列表
    @e
    @n(a = "auth/user/organiza/audit/list")
    Observable<IModel> listOrganizaAudits(@d Map<String, String> params);

    // 获取头条导航列表
    @e
    @n(a = "headlines/nav/list")
    Observable<IModel> listHeadlineNav(@d Map<String, String> params);

    // 获取产品平台列表
    @e
    @n(a = "library/product/details/platform/list")
    Observable<IModel> listLibraryProductPlatforms(@d Map<String, String> params);

    // 获取产品版本列表
    @e
    @n(a = "library/product/details/version/list")
    Observable<IModel> listLibraryProductVersions(@d Map<String, String> params);

    // 获取用户知识包列表
    @e
    @n(a = "auth/user/package/list")
    Observable<IModel> listUserPackages(@d Map<String, String> params);

    // 积分打赏动态
    @e
    @n(a = "auth/discover/scoop/reward/integral")
    Observable<IModel> rewardScoopIntegral(@d Map<String, String> params);

    // 获取vip列表
    @e
    @n(a = "user/vip/list")
    Observable<IModel> listVip(@d Map<String, String> params);

    // 获取vip信息
    @e
    @n(a = "user/vip/info")
    Observable<IModel> getVipInfo(@d Map<String, String> params);

    // 获取帮助内容分类
    @e
    @n(a = "user/help/cate")
    Observable<IModel> getHelpCategory(@d Map<String, String> params);

    // 获取帮助内容分类列表
    @e
    @n(a = "user/help/cate/list")
    Observable<IModel> listHelpCategories(@d Map<String, String> params);

    // 获取帮助内容详情
    @e
    @n(a = "user/help/cate/page")
    Observable<IModel> getHelpCategoryPage(@d Map<String, String> params);

    // 获取技能导航列表
    @e
    @n(a = "headlines/skill/nav/list")
    Observable<IModel> listSkillNav(@d Map<String, String> params);

    // 积分购买头条详情
    @e
    @n(a = "auth/headlines/info/details/integral/purchase")
    Observable<IModel> purchaseHeadlineDetailsIntegral(@d Map<String, String> params);

    // 邀请好友
    @e
    @n(a = "auth/user/invite/friends")
    Observable<IModel> listInviteFriends(@d Map<String, String> params);

    // 获取发现页知识包列表
    @e
    @n(a = "discover/package/list")
    Observable<IModel> listDiscoverPackages(@d Map<String, String> params);

    // 修改绑定手机号
    @e
    @n(a = "auth/user/changephone")
    Observable<IModel> changePhone(@d Map<String, String> params);

    // 获取动态互动数据
    @e
    @n(a = "auth/discover/scoop/interact/data")
    Observable<IModel> getScoopInteractData(@d Map<String, String> params);

    // 获取动态互动列表
    @e
    @n(a = "auth/discover/scoop/interact/list")
    Observable<IModel> listScoopInteractions(@d Map<String, String> params);

    // 获取动态详情数据
    @e
    @n(a = "auth/discover/scoop/details/data")
    Observable<IModel> getScoopDetails(@d Map<String, String> params);

    // 知识包简介
    @e
    @n(a = "headlines/knowledge/package/index")
    Observable<IModel> getKnowledgePackageIndex(@d Map<String, String> params);

    // 修改头条管理信息
    @e
    @n(a = "headlines/manager/updateByAdmin")
    Observable<IModel> updateHeadlineManagerByAdmin(@d Map<String, String> params);

    // 修改接口管理信息
    @e
    @n(a = "interface/manager/updateByAdmin")
    Observable<IModel> updateInterfaceManagerByAdmin(@d Map<String, String> params);

    // 头条爬虫
    @e
    @n(a = "toutiao/spider")
    Observable<IModel> runToutiaoSpider(@d Map<String, String> params);

    // 获取企业信息
    @e
    @n(a = "auth/user/organiza/info")
    Observable<IModel> getOrganizaInfo(@d Map<String, String> params);

    // 修改公司
    @e
    @n(a = "auth/user/organiza/edit")
    Observable<IModel> editOrganiza(@d Map<String, String> params);

    // 获取企业排序列表
    @e
    @n(a = "auth/user/organiza/list/order")
    Observable<IModel> listOrganizaOrder(@d Map<String, String> params);

    // 获取全部技能导航
    @e
    @n(a = "headlines/skill/nav/list/all")
    Observable<IModel> listAllSkillNav(@d Map<String, String> params);

    // 获取雷达分组下动态
    @e
    @n(a = "radar/group/details/list/scoop")
    Observable<IModel> listRadarGroupScoops(@d Map<String, String> params);

    // 获取技能导航工具列表
    @e
    @n(a = "headlines/skill/nav/tool/list")
    Observable<IModel> listSkillNavTools(@d Map<String, String> params);

    // 订单列表
    @e
    @n(a = "auth/user/order/list")
    Observable<IModel> listOrders(@d Map<String, String> params);

    // 取消订单
    @e
    @n(a = "auth/user/order/cancel")
    Observable<IModel> cancelOrder(@d Map<String, String> params);

    // 完成订单接口
    @e
    @n(a = "auth/user/order/complete")
    Observable<IModel> completeOrder(@d Map<String, String> params);

    // 获取订单进度列表
    @e
    @n(a = "auth/user/order/schedule/list")
    Observable<IModel> listOrderSchedules(@d Map<String, String> params);

    // 获取用户积分历史变动数据
    @e
    @n(a = "auth/user/integral/history")
    Observable<IModel> getIntegralHistory(@d Map<String, String> params);

    // 查询用户的特权信息
    @e
    @n(a = "user/privilege")
    Observable<IModel> getPrivilege(@d Map<String, String> params);

    // 获取用户评论列表
    @e
    @n(a = "auth/user/comment/list")
    Observable<IModel> listUserComments(@d Map<String, String> params);

    // 列出反馈列表
    @e
    @n(a = "auth/user/feedback/list")
    Observable<IModel> listFeedback(@d Map<String, String> params);

    // 删除反馈
    @e
    @n(a = "auth/user/feedback/delete")
    Observable<IModel> deleteFeedback(@d Map<String, String> params);

    // 添加反馈评论
    @e
    @n(a = "auth/user/feedback/comment")
    Observable<IModel> commentFeedback(@d Map<String, String> params);

    // 添加反馈
    @e
    @n(a = "auth/user/feedback/add")
    Observable<IModel> addFeedback(@d Map<String, String> params);

    // 获取消息列表
    @e
    @n(a = "auth/user/message/list")
    Observable<IModel> listMessages(@d Map<String, String> params);

    // 获取系统消息列表
    @e
    @n(a = "auth/user/message/system/list")
    Observable<IModel> listSystemMessages(@d Map<String, String> params);

    // 获取竞品kengPo列表（发现页）
    @e
    @n(a = "discover/compete/kengPo/list")
    Observable<IModel> listCompeteKengPo(@d Map<String, String> params);

    // 获取推荐列表（发现页）
    @e
    @n(a = "discover/recommend/list")
    Observable<IModel> listRecommendations(@d Map<String, String> params);

    // 获取接口目录树
    @e
    @n(a = "discover/interface/catalog/tree")
    Observable<IModel> getInterfaceCatalogTree(@d Map<String, String> params);

    // 获取接口列表
    @e
    @n(a = "discover/interface/list")
    Observable<IModel> listInterfaces(@d Map<String, String> params);

    // 获取等级套餐
    @e
    @n(a = "auth/user/grades/package")
    Observable<IModel> listGradePackages(@d Map<String, String> params);

    // 钱包支持支付方式
    @e
    @n(a = "auth/user/wallet/pay/method")
    Observable<IModel> listWalletPayMethods(@d Map<String, String> params);

    // 获取知识列表
    @e
    @n(a = "headlines/knowledge/list")
    Observable<IModel> listKnowledge(@d Map<String, String> params);

    // 获取知识包
    @e
    @n(a = "headlines/knowledge/package")
    Observable<IModel> getKnowledgePackage(@d Map<String, String> params);

    // 获取经验列表
    @e
    @n(a = "discover/exp/list")
    Observable<IModel> listExps(@d Map<String, String> params);

    // 修改头条导航
    @e
    @n(a = "headlines/nav/update")
    Observable<IModel> updateHeadlineNav(@d Map<String, String> params);

    // 头条列表
    @e
    @n(a = "headlines/list")
    Observable<IModel> listHeadlines(@d Map<String, String> params);

    // 获取头条详情
    @e
    @n(a = "headlines/info/details")
    Observable<IModel> getHeadlineDetails(@d Map<String, String> params);

    // 关闭头条
    @e
    @n(a = "headlines/close")
    Observable<IModel> closeHeadline(@d Map<String, String> params);

    // 收藏头条
    @e
    @n(a = "headlines/collection")
    Observable<IModel> favoriteHeadline(@d Map<String, String> params);

    // 取消收藏头条
    @e
    @n(a = "headlines/uncollection")
    Observable<IModel> unfavoriteHeadline(@d Map<String, String> params);

    // 获取验证码
    @e
    @n(a = "user/verifycode")
    Observable<IModel> getVerifyCode(@d Map<String, String> params);

    // 企业认证验证
    @e
    @n(a = "auth/user/organiza/auth/verify")
    Observable<IModel> verifyOrganizaAuth(@d Map<String, String> params);

    // 获取验证码语音版
    @e
    @n(a = "user/voice/verifycode")
    Observable<IModel> getVoiceVerifyCode(@d Map<String, String> params);

    // 登录接口
    @e
    @n(a = "user/login")
    Observable<IModel> login(@d Map<String, String> params);

    // 获取主题列表
    @e
    @n(a = "auth/headlines/topic/list")
    Observable<IModel> listTopics(@d Map<String, String> params);

    // 获取头条详情状态
    @e
    @n(a = "headlines/info/detail/state")
    Observable<IModel> getHeadlineDetailState(@d Map<String, String> params);

    // 添加主题
    @e
    @n(a = "auth/headlines/topic/add")
    Observable<IModel> addTopic(@d Map<String, String> params);

    // 回复主题评论
    @e
    @n(a = "auth/headlines/topic/comment/reply")
    Observable<IModel> replyTopicComment(@d Map<String, String> params);

    // 添加主题评论
    @e
    @n(a = "auth/headlines/topic/comment/add")
    Observable<IModel> addTopicComment(@d Map<String, String> params);

    // 查看主题回复列表
    @e
    @n(a = "auth/headlines/topic/reply/list")
    Observable<IModel> listTopicReplies(@d Map<String, String> params);

    // 给主题点赞
    @e
    @n(a = "auth/headlines/topic/praise")
    Observable<IModel> praiseTopic(@d Map<String, String> params);

    // 列出其他主题列表
    @e
    @n(a = "auth/headlines/topic/other/list")
    Observable<IModel> listOtherTopics(@d Map<String, String> params);
    // 主题列表
    @e
    @n(a = "subscribe/theme/list")
    Observable<IModel> listSubscribeThemes(@d Map<String, String> params);
    // 作品列表
    @e
    @n(a = "subscribe/product/list")
    Observable<IModel> listSubscribeProducts(@d Map<String, String> params);
    // 公司列表
    @e
    @n(a = "subscribe/company/list")
    Observable<IModel> listSubscribeCompanies(@d Map<String, String> params);
    // 人物列表
    @e
    @n(a = "subscribe/figure/list")
    Observable<IModel> listSubscribeFigures(@d Map<String, String> params);
    // 频道列表
    @e
    @n(a = "subscribe/channel/list")
    Observable<IModel> listSubscribeChannels(@d Map<String, String> params);
    // 获取订阅信息
    @e
    @n(a = "subscribe/info")
    Observable<IModel> getSubscribeInfo(@d Map<String, String> params);

}
