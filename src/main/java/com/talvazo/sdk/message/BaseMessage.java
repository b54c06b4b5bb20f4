/*
 * Holds one serializable message: its MessageID, an untyped content object and a push flag, all
 * set through setters after construction and null or false until then.
 */
package com.talvazo.sdk.message;

import com.talvazo.sdk.utils.MessageID;

import java.io.Serializable;

public class BaseMessage implements Serializable {
    private MessageID messageId;
    private Object msgContent;
    private boolean isPush;



    public MessageID getMsgID(){
        return messageId;
    }

    public Object getMsgContent(){
        return msgContent;
    }

    public void setMsgContent(Object msgContent){
        this.msgContent = msgContent;
    }


    /**
     * 是否是推送消息
     */
    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public void setMessageId(MessageID messageId) {
        this.messageId = messageId;
    }
}
