/*
 * Holds the reply of one call as three independent lists that the JSON converter fills from
 * matching keys. A key missing from the reply leaves its list null rather than empty. The nested
 * types differ by what they name: a friend by user id, a group by group id, or a user inside one
 * group by both. Only plain getters and setters are present, so any lookup across the lists is
 * done by callers.
 */
package com.ralnoria.common.data.response;

import java.util.List;

/**
 * Everything the user has muted for intercom: friends, whole groups and single group members.
 */
public class SilencesAllResponse {

    /**
     * May be null as well as empty, as may the two lists below.
     */
    private List<SilenceUsersBean> silenceUsers;

    private List<SilenceGroupsBean> silenceGroups;

    private List<SilenceGroupMembersBean> silenceGroupMembers;

    public List<SilenceUsersBean> getSilenceUsers() {
        return silenceUsers;
    }

    public void setSilenceUsers(List<SilenceUsersBean> silenceUsers) {
        this.silenceUsers = silenceUsers;
    }

    public List<SilenceGroupsBean> getSilenceGroups() {
        return silenceGroups;
    }

    public void setSilenceGroups(List<SilenceGroupsBean> silenceGroups) {
        this.silenceGroups = silenceGroups;
    }

    public List<SilenceGroupMembersBean> getSilenceGroupMembers() {
        return silenceGroupMembers;
    }

    public void setSilenceGroupMembers(List<SilenceGroupMembersBean> silenceGroupMembers) {
        this.silenceGroupMembers = silenceGroupMembers;
    }

    /**
     * A muted friend.
     */
    public static class SilenceUsersBean {
        /**
         * App id of the friend.
         */
        private String silenceUserId;
        /**
         * Kept as the raw string from the reply; nothing here parses it.
         */
        private String createtime;

        public String getSilenceUserId() {
            return silenceUserId;
        }

        public void setSilenceUserId(String silenceUserId) {
            this.silenceUserId = silenceUserId;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }

    /**
     * A muted group.
     */
    public static class SilenceGroupsBean {
        /**
         * A group id alone mutes the whole group.
         */
        private String groupId;
        private String createtime;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }

    /**
     * A member muted inside one group.
     */
    public static class SilenceGroupMembersBean {
        /**
         * Both ids are needed: the same user may be muted in one group and not in another.
         */
        private String groupId;
        private String silenceUserId;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getSilenceUserId() {
            return silenceUserId;
        }

        public void setSilenceUserId(String silenceUserId) {
            this.silenceUserId = silenceUserId;
        }
    }
}
