/*
 * Plain holder for one chat message with getters and setters. Every field, including the size and
 * the time, is a String, so nothing here parses or checks them.
 */
package com.dalledor.pasturemanagementsystem.Model;

/**
 * One consultation chat message. message holds the text, or the URL of an image or file.
 */
public class ChatData {
    private String message;
    private String messageType;
    private String displayPosition;
    /**
     * Kept as text, unlike the Integer size in SendFileData, so a size taken from an upload reply
     * has to be converted before it is stored here.
     */
    private String fileSize;
    private String createTime;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getDisplayPosition() {
        return displayPosition;
    }

    public void setDisplayPosition(String displayPosition) {
        this.displayPosition = displayPosition;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
