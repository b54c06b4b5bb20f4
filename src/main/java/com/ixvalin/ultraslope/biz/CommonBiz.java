/*
 * Wraps the app's Retrofit HttpApi in one process-wide object so screens get ready-to-subscribe
 * RxJava Singles instead of building request bodies themselves. Most methods copy their arguments
 * into a request object, or pass them straight through, and return the Single from the matching
 * HttpApi call unchanged. Paged lists add the shared Constant.PAGE_SIZE and, for feedback and
 * messages, a newest-first sort. A few methods do more first: registration attaches a device id,
 * and group creation and token requests turn id lists into single strings. Uploads build a
 * multipart map, and the silences lookup chains a second call that refreshes CommentManager.
 */
package com.ixvalin.ultraslope.biz;

import android.content.Context;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.ixvalin.ultraslope.data.HttpApi;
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
import com.ralnoria.common.biz.CommentManager;
import com.ralnoria.common.data.entity.DataPageResponse;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.remote.ApiClient;
import com.ralnoria.common.data.response.CheckVersionResponse;
import com.ralnoria.common.data.response.CommentResponse;
import com.ralnoria.common.data.response.HttpDevVersionInfo;
import com.ralnoria.common.data.response.SilencesAllResponse;
import com.ralnoria.common.data.response.UphillResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.data.response.VerifyResponse;
import com.ralnoria.common.util.CommonUtils;

import io.reactivex.Single;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Singleton holding the only HttpApi proxy, which every method shares, so all requests use
 * whatever configuration ApiClient's Retrofit had when this class was first loaded.
 */
public class CommonBiz {

    /**
     * Created eagerly when the class loads, so the HttpApi field below is built at that moment,
     * and ApiClient must already be able to supply its Retrofit by the first call to getInstance.
     */
    private static final CommonBiz ourInstance = new CommonBiz();
    /**
     * Retrofit generates the HttpApi implementation once here, in the instance initializer, so a
     * Retrofit swapped in ApiClient afterwards would not be seen by this object.
     */
    private HttpApi httpApi = ApiClient.getInstance().getRetrofit().create(HttpApi.class);

    /**
     * Private so getInstance is the only way in, which keeps a single HttpApi proxy.
     */
    private CommonBiz() {
    }

    public static CommonBiz getInstance() {
        return ourInstance;
    }

    public Single<DataResponse<List<PrefixResponse>>> prefix() {
        return httpApi.prefix();
    }

    /**
     * Phone and prefix are set as separate fields, and the prefix is not merged into the number
     * here.
     */
    public Single<DataResponse<Object>> getValidCode(String phone, String prefix) {
        GetValidCodeReq getValidCodeReq = new GetValidCodeReq();
        getValidCodeReq.setPhone(phone);
        getValidCodeReq.setPrefix(prefix);
        return httpApi.getValidCode(getValidCodeReq);
    }

    /**
     * type is forwarded as given, with no check on its value before the request is built.
     */
    public Single<DataResponse<VerifyResponse>> verify(String phone, String prefix, String type, String code) {
        VerifyReq verifyReq = new VerifyReq();
        verifyReq.setPhone(phone);
        verifyReq.setPrefix(prefix);
        verifyReq.setType(type);
        verifyReq.setCode(code);
        return httpApi.verify(verifyReq);
    }

    /**
     * Besides the caller's fields, the request carries DeviceUtils.getUniqueDeviceId(), read on
     * the current device at call time, so the server receives this device's id with the
     * registration.
     */
    public Single<DataResponse<String>> register(String phone, String prefix, String password, String code) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.setPhone(phone);
        registerReq.setPrefix(prefix);
        registerReq.setPassword(password);
        registerReq.setDeviceNo(DeviceUtils.getUniqueDeviceId());
        registerReq.setCode(code);
        return httpApi.register(registerReq);
    }

    @Deprecated
    public Single<DataResponse<Object>> complete(CompleteReq completeReq) {
        return httpApi.complete(completeReq);
    }

    public Single<DataResponse<String>> login(String prefix, String username, String password) {
        LoginReq loginReq = new LoginReq();
        loginReq.setPrefix(prefix);
        loginReq.setUsername(username);
        loginReq.setPassword(password);
        return httpApi.login(loginReq);
    }

    /**
     * Parameter order here is phone, password, code, prefix, unlike loginWithSms and getValidCode.
     * All four are Strings, so a caller that swaps them positionally will not be caught by the
     * compiler.
     */
    public Single<DataResponse<String>> resetPasswordWithPhone(String phone, String password, String code, String prefix) {
        ResetPasswordWithPhoneReq resetPasswordWithPhoneReq = new ResetPasswordWithPhoneReq();
        resetPasswordWithPhoneReq.setPrefix(prefix);
        resetPasswordWithPhoneReq.setPhone(phone);
        resetPasswordWithPhoneReq.setPassword(password);
        resetPasswordWithPhoneReq.setCode(code);
        return httpApi.resetPasswordWithPhone(resetPasswordWithPhoneReq);
    }

    public Single<DataResponse<String>> loginWithSms(String phone, String code, String prefix) {
        LoginWithSmsReq loginWithSmsReq = new LoginWithSmsReq();
        loginWithSmsReq.setPhone(phone);
        loginWithSmsReq.setCode(code);
        loginWithSmsReq.setPrefix(prefix);
        return httpApi.loginWithSms(loginWithSmsReq);
    }

    /**
     * The page number is passed through unchanged, while the page size always comes from
     * Constant.PAGE_SIZE, the same size every paged call in this class uses.
     */
    public Single<DataResponse<DataPageResponse<List<PromptsCatalogResponse>>>> promptsCatalogs(int page) {
        return httpApi.promptsCatalogs(page, Constant.PAGE_SIZE);
    }

    /**
     * Same paging as promptsCatalogs, narrowed by catalogsId.
     */
    public Single<DataResponse<DataPageResponse<List<PromptsIssuesResponse>>>> promptsIssues(int page, String catalogsId) {
        return httpApi.promptsIssues(page, Constant.PAGE_SIZE, catalogsId);
    }

    public Single<DataResponse<PromptsIssuesResponse>> promptsIssuesDetail(String id) {
        return httpApi.promptsIssuesDetail(id);
    }

    public Single<DataResponse<UserResponse>> getCurrentUser() {
        return httpApi.getCurrentUser();
    }

    public Single<DataResponse<Object>> modifyUser(String userId,UserResponse modelUserReq) {

        return httpApi.modifyUser(userId,modelUserReq);
    }

    public Single<DataResponse<DataPageResponse<List<UserResponse>>>> friendSearch(int page,String param) {
        return httpApi.friendSearch(page, Constant.PAGE_SIZE, param);
    }

    /**
     * The appId argument is stored in the request's code field, the only field set.
     */
    public Single<DataResponse<FaceResponse>> face(String appId) {
        FaceReq faceReq = new FaceReq();
        faceReq.setCode(appId);
        return httpApi.face(faceReq);
    }

    /**
     * Always requests page 0 with Constant.PAGE_SIZE, so this method only ever fetches the first
     * page of matches.
     */
    public Single<DataResponse<DataPageResponse<List<UserResponse>>>> getFace(String code) {
        return httpApi.getFace(0, Constant.PAGE_SIZE, code);
    }

    public Single<DataResponse<Object>> groupSilence(String groupId) {
        return httpApi.groupSilence(groupId);
    }

    public Single<DataResponse<Object>> getGroupMemberSilence(String groupId) {
        return httpApi.getGroupMemberSilence(groupId);
    }

    public Single<DataResponse<Object>> friendSilence(String friendId) {
        return httpApi.friendSilence(friendId);
    }

    public Single<DataResponse<String>> getFriendSilence(String friendId) {
        return httpApi.getFriendSilence(friendId);
    }

    /**
     * silenceIds goes onto the request as is. Unlike groupCreate, there is no list joining or id
     * conversion here, so the caller must supply the final string.
     */
    public Single<DataResponse<Object>> groupMemberSilence(String groupId,String silenceIds) {
        GroupMemberSilenceReq groupMemberSilenceReq = new GroupMemberSilenceReq();
        groupMemberSilenceReq.setIds(silenceIds);
        return httpApi.groupMemberSilence(groupId,groupMemberSilenceReq);
    }

    /**
     * The argument order is longitude then latitude, the reverse of the setter calls below. Both
     * are Strings, so swapped arguments would not be caught at compile time.
     */
    public Single<DataResponse<Object>> coords(String longitude,String latitude) {
        CoordsReq coordsReq = new CoordsReq();
        coordsReq.setLatitude(latitude);
        coordsReq.setLongitude(longitude);
        return httpApi.coords(coordsReq);
    }

    public Single<DataResponse<DataPageResponse<List<UserResponse>>>> coordsGroup(String groupId) {
        return httpApi.coordsGroup(groupId);
    }

    public Single<DataResponse<DataPageResponse<List<UserResponse>>>> coordsGroupUpHill(String groupId) {
        return httpApi.coordsGroupUpHill(groupId);
    }

    public Single<DataResponse<DataPageResponse<List<UserResponse>>>> coordsFriends() {
        return httpApi.coordsFriends();
    }

    public Single<DataResponse<UserResponse>> userDetail(String id) {
        return httpApi.userDetail(id);
    }

    public Single<DataResponse<Object>> delFriendSilence(String friendId) {
        return httpApi.delFriendSilence(friendId);
    }

    public Single<DataResponse<Object>> delGroupSilence(String groupId) {
        return httpApi.delGroupSilence(groupId);
    }

    public Single<DataResponse<SilencesAllResponse>> silencesAll() {
        return httpApi.silencesAll();
    }

    /**
     * The silences, with the friends' remarks loaded beside them into CommentManager.
     */
    public Single<DataResponse<SilencesAllResponse>> silencesAllWithComments(Context ctx) {
        // flatMap runs the calls one after another: silencesAll must succeed first, and only then
        // is allComments requested. When that also succeeds, its data goes to CommentManager and
        // the original silences response is passed on. If either call fails, the Single errors and
        // resetComments is not called. resetComments runs on the thread where allComments delivers
        // its result, not necessarily the caller's.
        return silencesAll().flatMap(silences -> allComments().map(comments -> {
            CommentManager.getInstance().resetComments(ctx, comments.data);
            return silences;
        }));
    }

    /**
     * 获取朋友头像
     */
    public Single<DataResponse<List<UserResponse>>> friendPhoto(String phone) {
        FriendPhotoReq friendPhotoReq=new FriendPhotoReq();
        friendPhotoReq.setPhone(phone);
        return httpApi.friendPhoto(friendPhotoReq);
    }

    /**
     * silenceUserId is the only field on the body, and groupId is passed to the API call
     * separately.
     */
    public Single<DataResponse<Object>>delGroupMemberSilence(String groupId ,String silenceUserId) {
        DelGroupMemberReq delGroupMemberReq=new DelGroupMemberReq();
        delGroupMemberReq.setSilenceUserId(silenceUserId);
        return httpApi.delGroupMemberSilence(groupId,delGroupMemberReq);
    }

    /**
     * 反馈
     */
    public Single<DataResponse<Object>> feedback(String content) {
        FeedBackReq feedBackReq=new FeedBackReq();
        feedBackReq.setContent(content);
        return httpApi.feedback(feedBackReq);
    }

    /**
     * The sort "feedbackAt,desc" asks for the newest feedback first, with up to Constant.PAGE_SIZE
     * entries per page.
     */
    public Single<DataResponse<DataPageResponse<List<FeedBackResponse>>>> getFeedBack(int page){
        return  httpApi.getFeedBack(page,Constant.PAGE_SIZE, "feedbackAt,desc");
    }

    /**
     * 修改电话
     * @param newPhone
     * @param newCode
     * @param newPrefix
     * @return
     */
    public Single<DataResponse<Object>> resetPhoto(String newPhone,String newCode,String newPrefix) {
        // Only the new phone, its code and its prefix are sent, and the current phone is not part
        // of this request.
        ResetPhoneReq resetPhoneReq=new ResetPhoneReq();
        resetPhoneReq.setNewPhone(newPhone);
        resetPhoneReq.setNewCode(newCode);
        resetPhoneReq.setNewPrefix(newPrefix);
        return httpApi.resetPhoto(resetPhoneReq);
    }
    /**
     * 验证密码
     */
    public Single<DataResponse<Object>> verifyPassword(String password) {
        VerifyPasswordReq verifyPasswordReq=new VerifyPasswordReq();
        verifyPasswordReq.setPassword(password);
        return httpApi.verifyPassword(verifyPasswordReq);
    }
  /**
     * 修改密码
     * @param oldPassword
     * @param password
     * @return
     */
    public Single<DataResponse<Object>> changePassword(String oldPassword,String password) {
        // The old password goes into the request's password field and the new one into
        // newPassword, so swapping the two arguments swaps those fields.
        ChangePasswordReq changePasswordReq=new ChangePasswordReq();
        changePasswordReq.setPassword(oldPassword);
        changePasswordReq.setNewPassword(password);
        return httpApi.changePassword(changePasswordReq);
    }

    /**
     * 系统信息
     * @param page
     * @return
     */
    public Single<DataResponse<DataPageResponse<List<MessageResponse>>>> message(int page) {
        // Sorted by sendAt descending, so later pages reach older messages.
        return httpApi.message(page,Constant.PAGE_SIZE,"sendAt,desc");
    }

    public Single<DataResponse<MessageResponse>> messageDetail(String messageId) {
        return httpApi.messageDetail(messageId);
    }

    /**
     * file is a local path, and the File made from it supplies the part's bytes when the request
     * body is written.
     */
    public Single<DataResponse<FileResponse>> uploadFiles(String file) {
        Map<String, RequestBody> multipartBodyMap = new HashMap<>();
        File uploadFile = new File(file);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), uploadFile);
        // Retrofit's PartMap writes each key into Content-Disposition as name="key", so the
        // embedded quotes close the name and add a filename parameter. For a file named photo.jpg
        // the header becomes form-data; name="file"; filename="photo.jpg", which a plain key could
        // not produce.
        multipartBodyMap.put("file\"; filename=\"" + uploadFile.getName(), fileBody);
        return httpApi.uploadFiles(multipartBodyMap);
    }

    public Single<DataResponse<Object>> groupSettings(String groupId,String join) {
        GroupSettingReq req=new GroupSettingReq();
        req.setGroupId(groupId);
        // join is forwarded unchanged as the joinConfirm setting.
        req.setJoinConfirm(join);
        return httpApi.groupSettings(req);
    }
    public Single<DataResponse<GroupSettingReq>> getGroupSettings(String groupId) {
        return httpApi.getGroupSettings(groupId);
    }

    /**
     * applyUserId fills the userId field, and inviteId fills inviterId.
     */
    public  Single<DataResponse<Object>>joinMessage(String groupId,String applyUserId,String inviteId) {
        JoinMessageReq messageReq=new JoinMessageReq();
        messageReq.setGroupId(groupId);
        messageReq.setUserId(applyUserId);
        messageReq.setInviterId(inviteId);
        return httpApi.joinMessage(messageReq);
    }
    /**
     * id is passed to the API call apart from the body, which carries only groupId.
     */
    public  Single<DataResponse<Object>>agreeJoinMessage(String id,String groupId) {
        AgreeJoinMessageReq messageReq=new AgreeJoinMessageReq();
        messageReq.setGroupId(groupId);
        return httpApi.agreeJoinMessage(id,messageReq);
    }
    public Single<DataResponse<List<JoinMessageResponse>>> getJoinMessage(String inviteid ) {
        return httpApi.getJoinMessage(inviteid);
    }

    public Single<DataResponse<GroupCreateResponse>> groupCreate(List<String> userIds) {
        GroupCreateReq groupCreateReq = new GroupCreateReq();
        // ids starts empty, so a null or empty userIds list still sends the request, with an empty
        // ids string.
        String ids = "";
        // CollectionUtils.isEmpty treats null as empty, so the loop never runs on a null list.
        if (!CollectionUtils.isEmpty(userIds)) {
            for (int i = 0; i < userIds.size(); i++) {
                // Each id is passed through CommonUtils.getAppIdByImId before joining, so the
                // server receives the converted ids rather than the ones given.
                String userId = CommonUtils.getAppIdByImId(userIds.get(i));
                // The first id starts the string and every later one is prefixed with a comma,
                // leaving no leading or trailing comma. For three ids converting to x, y and z,
                // the result is "x,y,z".
                if (i == 0) {
                    ids = userId;
                } else {
                    ids += "," + userId;
                }
            }
        }
        groupCreateReq.setIds(ids);
        return httpApi.groupCreate(groupCreateReq);
    }

    public Single<DataResponse<SettingResponse>> getSettings(String id) {
        return httpApi.getSettings(id);
    }

    public Single<DataResponse<Object>> friendShared(String friendShared) {
        FriendSharedReq friendSharedReq=new FriendSharedReq();
        friendSharedReq.setFriendShared(friendShared);
        return httpApi.friendShared(friendSharedReq);
    }
    public Single<DataResponse<Object>> groupShared(String groupId,String groupShared) {
        GroupSharedReq req=new GroupSharedReq();
        req.setGroupId(groupId);
        req.setGroupShared(groupShared);
        return httpApi.groupShared(req);
    }

    public Single<DataResponse<Object>> comment(String groupId,String comment) {
        CommentReq req=new CommentReq();
        req.setComment(comment);
        return httpApi.comment(groupId,req);
    }

    /**
     * The list is flattened by CommonUtils.listToString, the same helper coordsUsers uses, rather
     * than groupCreate's comma loop with id conversion.
     */
    public Single<DataResponse<List<GenerateChannelTokenResponse>>> generateChannelToken( List<String> ids) {
        GenerateChannelTokenReq req=new GenerateChannelTokenReq();
        String id= CommonUtils.listToString(ids);
        req.setIds(id);
        return httpApi.generateChannelToken(req);
    }

    public Single<DataResponse<CommentResponse>> getComment(String id) {
        return httpApi.getComment(id);
    }

    public Single<DataResponse<AboutResponse>> aboutUs(){
        return httpApi.aboutUs();
    }


    public Single<DataResponse<List<UserResponse>>> coordsUser(String id) {
        return httpApi.coordsUser(id);
    }

    public Single<DataResponse<List<CommentResponse>>> allComments() {
        return httpApi.allComments();
    }


    /**
     * Same flattening as generateChannelToken, with no id conversion applied.
     */
    public Single<DataResponse<List<UserResponse>>> coordsUsers(List<String> ids){
        String id= CommonUtils.listToString(ids);
        return httpApi.coordsUsers(id);
    }

    public Single<DataResponse<Object>> noInterTalkTone(String noInterTalkTone) {
        // SettingResponse is reused as the request body with only this one field set, and its
        // other fields keep their defaults. The next two methods follow the same pattern for their
        // own fields.
        SettingResponse req=new SettingResponse();
        req.setNoInterTalkTone(noInterTalkTone);
        return httpApi.noInterTalkTone(req);
    }

    public Single<DataResponse<Object>> noMessageCenterNotification(String no) {
        SettingResponse req=new SettingResponse();
        req.setNoMessageCenterNotification(no);
        return httpApi.noMessageCenterNotification(req);
    }

    public Single<DataResponse<Object>> noNormalMessageTone(String no) {
        SettingResponse req=new SettingResponse();
        req.setNoNormalMessageTone(no);
        return httpApi.noNormalMessageTone(req);
    }

    /**
     * Both version strings are forwarded as given, and neither is read from the device here.
     */
    public Single<DataResponse<CheckVersionResponse>> checkVersion(String iosVersion, String androidVersion) {
        return httpApi.checkVersion(iosVersion,androidVersion);
    }

    public Single<DataResponse<HttpDevVersionInfo>> devVersion(String version) {
        // The version string is wrapped in a DevVertionResponse, which is sent as the request
        // object.
        return httpApi.version(new DevVertionResponse(version));
    }

    /**
     * 上登山活动
     * @param groupId
     * @param uphillId
     * @return
     */
    public Single<DataResponse<String>> uphillOnline(String groupId, String uphillId){
        return httpApi.uphillOnline(groupId,uphillId);
    }

    public Single<DataResponse<String>> uphillLiveline(String uphillId){
        return httpApi.uphillLiveline(uphillId);
    }

    /**
     * 登山详情
     * @param ids
     * @return
     */
    public Single<DataResponse<List<UphillResponse>>> getGroupUser(String[] ids){
        // The whole ids array goes to the API in one call.
        return httpApi.getGroupUser(ids);
    }

    /**
     * 获取通道详情
     * @param uphilId
     * @return
     */
    public Single<DataResponse<Object>> getUphillchannls(String uphilId){
        return httpApi.getUphillchannls(uphilId);
    }

    public Single<DataResponse<Object>> closeAccount(ReqCloseAccount reqCloseAccount){
       return httpApi.closeAccount(reqCloseAccount);
    }


}
