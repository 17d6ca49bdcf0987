package com.dalledor.pasturemanagementsystem.Model;

/**
 * Reply to a file upload: where the file is served and its size.
 */
public class SendFileData {
    private String url;
    /**
     * Integer, so it can be null; unboxing a null into an int throws NullPointerException.
     */
    private Integer fileSize;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }
}
