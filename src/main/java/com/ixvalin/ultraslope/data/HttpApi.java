/*
 * Declares the app's HTTP endpoints as a Retrofit service, with every route under the
 * "foundation/api" prefix and resolved against the base URL of whichever Retrofit instance creates
 * it. Each method returns an RxJava Single, which sends its request only on subscription and then
 * emits either the server reply wrapped in DataResponse or an error. Paged results arrive as
 * DataPageResponse, and @Body objects are serialized by Retrofit's configured converter. @Path
 * values fill the {id}-style segments, and @Query values become URL parameters. The routes cover
 * registration, login and passwords, user profiles, uphill-mode presence, location coordinates,
 * friends and groups with their mute states, user and group settings, feedback, file upload,
 * versions, comments, messages, join requests and prompt catalogs.
 */
package com.ixvalin.ultraslope.data;

import com.ixvalin.ultraslope.data.request.AgreeJoinMessageReq;
import com.ixvalin.ultraslope.data.request.ChangePasswordReq;
import com.ixvalin.ultraslope.data.request.CommentReq;
import com.ixvalin.ultraslope.data.request.CompleteReq;
import com.ixvalin.ultraslope.data.request.CoordsReq;
import com.ixvalin.ultraslope.data.request.DelGroupMemberReq;
import com.ixvalin.ultraslope.data.request.FaceReq;
import com.ixvalin.ultraslope.data.request.FeedBackReq;
import com.ixvalin.ultraslope.data.request.FriendPhotoReq;
import com.ixvalin.ultraslope.data.request.FriendSharedReq;
import com.ixvalin.ultraslope.data.request.GenerateChannelTokenReq;
import com.ixvalin.ultraslope.data.request.GetValidCodeReq;
import com.ixvalin.ultraslope.data.request.GroupCreateReq;
import com.ixvalin.ultraslope.data.request.GroupMemberSilenceReq;
import com.ixvalin.ultraslope.data.request.GroupSettingReq;
import com.ixvalin.ultraslope.data.request.GroupSharedReq;
import com.ixvalin.ultraslope.data.request.JoinMessageReq;
import com.ixvalin.ultraslope.data.request.LoginReq;
import com.ixvalin.ultraslope.data.request.LoginWithSmsReq;
import com.ixvalin.ultraslope.data.request.RegisterReq;
import com.ixvalin.ultraslope.data.request.ReqCloseAccount;
import com.ixvalin.ultraslope.data.request.ResetPasswordWithPhoneReq;
import com.ixvalin.ultraslope.data.request.ResetPhoneReq;
import com.ixvalin.ultraslope.data.request.VerifyPasswordReq;
import com.ixvalin.ultraslope.data.request.VerifyReq;
import com.ixvalin.ultraslope.data.response.AboutResponse;
import com.ixvalin.ultraslope.data.response.DevVertionResponse;
import com.ixvalin.ultraslope.data.response.FaceResponse;
import com.ixvalin.ultraslope.data.response.FeedBackResponse;
import com.ixvalin.ultraslope.data.response.FileResponse;
import com.ixvalin.ultraslope.data.response.GenerateChannelTokenResponse;
import com.ixvalin.ultraslope.data.response.GroupCreateResponse;
import com.ixvalin.ultraslope.data.response.JoinMessageResponse;
import com.ixvalin.ultraslope.data.response.MessageResponse;
import com.ixvalin.ultraslope.data.response.PrefixResponse;
import com.ixvalin.ultraslope.data.response.PromptsCatalogResponse;
import com.ixvalin.ultraslope.data.response.PromptsIssuesResponse;
import com.ixvalin.ultraslope.data.response.SettingResponse;
import com.ralnoria.common.data.entity.DataPageResponse;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.response.CheckVersionResponse;
import com.ralnoria.common.data.response.CommentResponse;
import com.ralnoria.common.data.response.HttpDevVersionInfo;
import com.ralnoria.common.data.response.SilencesAllResponse;
import com.ralnoria.common.data.response.UphillResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.data.response.VerifyResponse;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HttpApi {

    /**
     * 注册
     *
     * @param registerReq
     * @return
     */
    @POST("foundation/api/app/user/register")
    Single<DataResponse<String>> register(@Body RegisterReq registerReq);

    /**
     * 登录
     *
     * @param loginReq
     * @return
     */
    @POST("foundation/api/app/user/login")
    Single<DataResponse<String>> login(@Body LoginReq loginReq);

    /**
     * 登录
     *
     * @param loginWithSmsReq
     * @return
     */
    @POST("foundation/api/app/user/loginWithSms")
    Single<DataResponse<String>> loginWithSms(@Body LoginWithSmsReq loginWithSmsReq);

    /**
     * 获取短信验证码
     *
     * @param getValidCodeReq
     * @return
     */
    @POST("foundation/api/app/user/getValidCode")
    Single<DataResponse<Object>> getValidCode(@Body GetValidCodeReq getValidCodeReq);

    /**
     * 校验手机号方式重置密码的手机号和验证码
     *
     * @param resetPasswordWithPhoneReq
     * @return
     */
    @PUT("foundation/api/app/user/resetPasswordWithPhone")
    Single<DataResponse<String>> resetPasswordWithPhone(@Body ResetPasswordWithPhoneReq resetPasswordWithPhoneReq);

    /**
     * 验证密码是否正确
     *
     * @param verifyPasswordReq
     * @return
     */
    @POST("foundation/api/app/user/verifyPassword")
    Single<DataResponse<Object>> verifyPassword(@Body VerifyPasswordReq verifyPasswordReq);

    /**
     * 修改登录密码
     *
     * @param changePasswordReq
     * @return
     */
    @PUT("foundation/api/app/user/changePassword")
    Single<DataResponse<Object>> changePassword(@Body ChangePasswordReq changePasswordReq);

    /**
     * 注销
     *
     * @param reqCloseAccount
     * @return
     */
    @POST("foundation/api/app/user/closeAccount")
    Single<DataResponse<Object>> closeAccount(@Body ReqCloseAccount reqCloseAccount);

    /**
     * 修改手机号时， 校验新手机号和验证码
     *
     * @param resetPhoneReq
     * @return
     */
    @POST("foundation/api/app/user/resetPhone")
    Single<DataResponse<Object>> resetPhoto(@Body ResetPhoneReq resetPhoneReq);

    /**
     * 获取好友前缀
     *
     * @return
     */
    @GET("foundation/api/app/user/prefix")
    Single<DataResponse<List<PrefixResponse>>> prefix();

    /**
     * 注册时完善信息的接口
     *
     * @param completeReq
     * @return
     */
    @POST("foundation/api/app/user/complete")
    Single<DataResponse<Object>> complete(@Body CompleteReq completeReq);

    /**
     * 用户信息的校验
     *
     * @param verifyReq
     * @return
     */
    @POST("foundation/api/app/user/verify")
    Single<DataResponse<VerifyResponse>> verify(@Body VerifyReq verifyReq);

    /**
     * 查询用户详情
     *
     * @param id
     * @return
     */
    @GET("foundation/api/app/user/{id}")
    Single<DataResponse<UserResponse>> userDetail(@Path("id") String id);

    /**
     * 获取当前用户信息
     *
     * @return
     */
    @GET("foundation/api/app/user/getCurrentUser")
    Single<DataResponse<UserResponse>> getCurrentUser();

    /**
     * 修改用户信息
     *
     * @param id
     * @param modifyUserReq
     * @return
     */
    @POST("foundation/api/app/user/{id}/modify")
    Single<DataResponse<Object>> modifyUser(@Path(value = "id") String id, @Body UserResponse modifyUserReq);

    /**
     * 设置useracc和userlive
     * @param userId
     * @return
     */
    @GET("foundation/api/groupUser")
    Single<DataResponse<String>> uphillLiveline(@Query("userId") String userId);

    /**
     * 设置useronline
     *
     * @param userId
     * @param groupId
     * @return
     */
    @GET("foundation/api/groupUser")
    Single<DataResponse<String>> uphillOnline(@Query("userId") String userId, @Query("groupId")String groupId);

    /**
     * 获取某个群的在线用户以下得userid
     *
     * @param userIds
     * @return
     */
    @POST("foundation/api/groupUser/list")
    Single<DataResponse<List<UphillResponse>>> getGroupUser(@Body String[] userIds);

    /**
     * 获取用户的所有在 上坡模式好友和群信息
     *
     * @param userId
     * @return
     */
    @GET("foundation/api/groupUser/FirendsAndGroup/{userId}")
    Single<DataResponse<Object>> getUphillchannls(@Path("userId") String userId);

    /**
     * 获取位置坐标（上传坐标）
     *
     * @param coordsReq
     * @return
     */
    @POST("foundation/api/app/coords")
    Single<DataResponse<Object>> coords(@Body CoordsReq coordsReq);

    /**
     * 好友模式中根据userIds获取userA
     *
     * @param ids
     * @return
     */
    @GET("foundation/api/app/coords/users")
    Single<DataResponse<List<UserResponse>>> coordsUsers(@Query("ids") String ids);

    /**
     * 获取好友坐标信息(好友模式中 用户位置信息)
     *
     * @return
     */
    @GET("foundation/api/app/coords/friends")
    Single<DataResponse<DataPageResponse<List<UserResponse>>>> coordsFriends();

    /**
     * 获取群坐标信息(群模式中 用户位置信息)
     *
     * @return
     */
    @GET("foundation/api/app/coords/group")
    Single<DataResponse<DataPageResponse<List<UserResponse>>>> coordsGroup(@Query("groupId") String groupId);

    /**
     * 获取当前登陆用户的位置信息（上坡模式中）
     *
     * @return
     */
    @GET("foundation/api/app/coords/groupUpHill")
    Single<DataResponse<DataPageResponse<List<UserResponse>>>> coordsGroupUpHill(@Query("groupId") String groupId);

    /**
     * 获取某一个用户数据（上坡模式中）
     *
     * @param id
     * @return
     */
    @GET("foundation/api/app/coords/user/{id}")
    Single<DataResponse<List<UserResponse>>> coordsUser(@Path("id") String id);

    /**
     * 好友批量增加
     *
     * @param friendPhotoReq
     * @return
     */
    @POST("foundation/api/app/friend/phone")
    Single<DataResponse<List<UserResponse>>> friendPhoto(@Body FriendPhotoReq friendPhotoReq);

    /**
     * 好友搜索
     *
     * @param searchText
     * @return
     */
    @GET("foundation/api/app/friend/search")
    Single<DataResponse<DataPageResponse<List<UserResponse>>>> friendSearch(
            @Query("page") int page,
            @Query("size") int size,
            @Query("searchText") String searchText);

    /**
     * 给好友点赞
     *
     * @param friendSharedReq
     * @return
     */
    @POST("foundation/api/app/user/friendShared")
    Single<DataResponse<Object>> friendShared(@Body FriendSharedReq friendSharedReq);


    /**
     * 给群点赞
     *
     * @param groupSharedReq
     * @return
     */
    @POST("foundation/api/app/user/groupShared")
    Single<DataResponse<Object>> groupShared(@Body GroupSharedReq groupSharedReq);

    /**
     * 获取好友的静音状态
     *
     * @param id
     * @return
     */
    @GET("foundation/api/app/friend/{id}/silence")
    Single<DataResponse<String>> getFriendSilence(@Path("id") String id);

    /**
     * 获取所有的静音状态
     *
     * @return
     */
    @GET("foundation/api/app/friend/silences/all")
    Single<DataResponse<SilencesAllResponse>> silencesAll();


    /**
     * 好友静音
     *
     * @param id
     * @return
     */
    @POST("foundation/api/app/friend/{id}/silence")
    Single<DataResponse<Object>> friendSilence(@Path("id") String id);

    /**
     * 取消好友静音
     *
     * @param id
     * @return
     */
    @DELETE("foundation/api/app/friend/{id}/silence")
    Single<DataResponse<Object>> delFriendSilence(@Path("id") String id);

    /**
     * 批量静音
     *
     * @param id
     * @param groupMemberSilenceReq
     * @return
     */
    @POST("foundation/api/app/group/{id}/member/silence")
    Single<DataResponse<Object>> groupMemberSilence(
            @Path("id") String id,
            @Body GroupMemberSilenceReq groupMemberSilenceReq);

    /**
     * 取消群成员静音
     *
     * @param id
     * @return
     */
    @HTTP(method = "DELETE", path = "foundation/api/app/group/{id}/member/silence", hasBody = true)
    Single<DataResponse<Object>> delGroupMemberSilence(
            @Path("id") String id,
            @Body DelGroupMemberReq delGroupMemberReq);

    /**
     * 获取指定群组的静默设置
     *
     * @param id
     * @return
     */
    @GET("foundation/api/app/group/{id}/member/silence")
    Single<DataResponse<Object>> getGroupMemberSilence(
            @Path("id") String id);

    /**
     * 群静音
     *
     * @param id
     * @return
     */
    @POST("foundation/api/app/group/{id}/silence")
    Single<DataResponse<Object>> groupSilence(@Path("id") String id);

    /**
     * 取消群静音
     *
     * @param id
     * @return
     */
    @DELETE("foundation/api/app/group/{id}/silence")
    Single<DataResponse<Object>> delGroupSilence(@Path("id") String id);

    /**
     * 获取用户设置
     *
     * @param id
     * @return
     */
    @GET("foundation/api/app/user/settings/{id}")
    Single<DataResponse<SettingResponse>> getSettings(@Path("id") String id);

    /**
     * 禁用一般消息提醒
     *
     * @param settingResponse
     * @return
     */
    @POST("foundation/api/app/user/noNormalMessageTone")
    Single<DataResponse<Object>> noNormalMessageTone(@Body SettingResponse settingResponse);

    /**
     * 禁用呼叫和插话提醒
     *
     * @param settingResponse
     * @return
     */
    @POST("foundation/api/app/user/noInterTalkTone")
    Single<DataResponse<Object>> noInterTalkTone(@Body SettingResponse settingResponse);

    /**
     * 禁用消息中心显示通知
     *
     * @param settingResponse
     * @return
     */
    @POST("foundation/api/app/user/noMessageCenterNotification")
    Single<DataResponse<Object>> noMessageCenterNotification(@Body SettingResponse settingResponse);

    /**
     * 创建群
     *
     * @param groupCreateReq
     * @return
     */
    @POST("foundation/api/app/group")
    Single<DataResponse<GroupCreateResponse>> groupCreate(@Body GroupCreateReq groupCreateReq);

    /**
     * 获取群人脸库
     *
     * @param page
     * @param size
     * @param code
     * @return
     */
    @GET("foundation/api/app/group/face")
    Single<DataResponse<DataPageResponse<List<UserResponse>>>> getFace(
            @Query("page") int page,
            @Query("size") int size,
            @Query("code") String code);

    /**
     * 增加群人脸关系对
     *
     * @param faceReq
     * @return
     */
    @POST("foundation/api/app/group/face")
    Single<DataResponse<FaceResponse>> face(@Body FaceReq faceReq);

    /**
     * 问题报告创建
     *
     * @param feedBackReq
     * @return
     */
    @POST("foundation/api/app/feedback")
    Single<DataResponse<Object>> feedback(@Body FeedBackReq feedBackReq);

    /**
     * 获取问题报告
     *
     * @param page
     * @param size
     * @param sort
     * @return
     */
    @GET("foundation/api/app/feedback")
    Single<DataResponse<DataPageResponse<List<FeedBackResponse>>>> getFeedBack(
            @Query("page") int page,
            @Query("size") int size,
            @Query("sort") String sort
    );

    /**
     * 更改群设置
     *
     * @param groupSettingReq
     * @return
     */
    @POST("foundation/api/app/group/settings")
    Single<DataResponse<Object>> groupSettings(@Body GroupSettingReq groupSettingReq);

    /**
     * 获取群设置
     *
     * @param groupId
     * @return
     */
    @GET("foundation/api/app/group/settings/{id}")
    Single<DataResponse<GroupSettingReq>> getGroupSettings(@Path("id") String groupId);

    /**
     * 获取用户的所有评论
     *
     * @return
     */
    @GET("foundation/api/app/friend/allComments")
    Single<DataResponse<List<CommentResponse>>> allComments();

    /**
     * 上传文件
     *
     * @param params
     * @return
     */
    @Multipart
    @POST("foundation/api/file")
    Single<DataResponse<FileResponse>> uploadFiles(@PartMap Map<String, RequestBody> params);

    /**
     * 版本更新
     *
     * @param devVertionResponse
     * @return
     */
    @POST("foundation/api/app/version")
    Single<DataResponse<HttpDevVersionInfo>> version(@Body DevVertionResponse devVertionResponse);

    /**
     * 检查最新版本
     *
     * @param platformCode
     * @param versionName
     * @return
     */
    @GET("foundation/api/version/last/")
    Single<DataResponse<CheckVersionResponse>> checkVersion(@Query("platformCode") String platformCode,
                                                            @Query("versionName") String versionName);

    /**
     * 关于我们
     *
     * @return
     */
    @GET("foundation/api/app/aboutUs")
    Single<DataResponse<AboutResponse>> aboutUs();

    /**
     * 插话、呼叫的代理转发
     *
     * @param generateChannelTokenReq
     * @return
     */
    @POST("foundation/api/app/agora/generateChannelToken")
    Single<DataResponse<List<GenerateChannelTokenResponse>>> generateChannelToken(@Body GenerateChannelTokenReq generateChannelTokenReq);

    /**
     * 获取某个聊天模式（好友模式、群模式）的整个调度评论
     *
     * @param id
     * @return
     */
    @GET("foundation/api/app/friend/{id}/comment")
    Single<DataResponse<CommentResponse>> getComment(@Path("id") String id);

    /**
     * 调度评论
     * （群模式中请求的id是群组的id, 聊天模式请求的id是自己的id， 好友模式请求的id是好友的id）
     *
     * @param id
     * @param commentReq
     * @return
     */
    @POST("foundation/api/app/friend/{id}/comment")
    Single<DataResponse<Object>> comment(@Path("id") String id, @Body CommentReq commentReq);

    /**
     * 消息详情
     *
     * @return
     */
    @GET("foundation/api/app/message/{id}")
    Single<DataResponse<MessageResponse>> messageDetail(@Path("id") String id);

    /**
     * 消息列表
     *
     * @param page
     * @param size
     * @param sort
     * @return
     */
    @GET("foundation/api/app/messages")
    Single<DataResponse<DataPageResponse<List<MessageResponse>>>> message(@Query("page") int page,
                        @Query("size") int size,
                        @Query("sort") String sort);

    /**
     * 申请加入群列表
     *
     * @param groupId
     * @return
     */
    @GET("foundation/api/app/group/joinMessage")
    Single<DataResponse<List<JoinMessageResponse>>> getJoinMessage(@Query("groupId") String groupId);

    /**
     * 邀请列表
     *
     * @param joinMessageReq
     * @return
     */
    @POST("foundation/api/app/group/joinMessage")
    Single<DataResponse<Object>> joinMessage(@Body JoinMessageReq joinMessageReq);

    /**
     * 同意入群
     *
     * @param joinMessageId
     * @param agreeJoinMessageReq
     * @return
     */
    @PUT("foundation/api/app/group/joinMessage/{id}")
    Single<DataResponse<Object>> agreeJoinMessage(@Path("id") String joinMessageId,
                                    @Body AgreeJoinMessageReq agreeJoinMessageReq);

    /**
     * 提问列表
     *
     * @param page
     * @param size
     * @param categoryId
     * @return
     */
    @GET("foundation/api/app/prompts-issues")
    Single<DataResponse<DataPageResponse<List<PromptsIssuesResponse>>>> promptsIssues(@Query("page") int page,
                                                                  @Query("size") int size,
                                                                  @Query("categoryId") String categoryId);

    /**
     * 提问详情
     *
     * @param id
     * @return
     */
    @GET("foundation/api/app/prompts-issues/{id}")
    Single<DataResponse<PromptsIssuesResponse>> promptsIssuesDetail(@Path("id") String id);

    /**
     * 问题种类
     *
     * @param page
     * @param size
     * @return
     */
    @GET("foundation/api/app/prompts-catalogs")
    Single<DataResponse<DataPageResponse<List<PromptsCatalogResponse>>>> promptsCatalogs(@Query("page") int page,
                                                                  @Query("size") int size);

}
