// Stand-in for the Baidu cloud document reader (com.baidu.bdocreader): which document to open and how.
package com.baidu.bdocreader;

public class BDocInfo {
    final String host;
    final String docId;
    final String docType;
    final String token;
    String docTitle;
    int totalPage;
    int startPage = 1;

    public BDocInfo(String host, String docId, String docType, String token) {
        this.host = host;
        this.docId = docId;
        this.docType = docType;
        this.token = token;
    }

    public String getDocId() {
        return docId;
    }

    /** Where downloaded pages are kept; the stand-in keeps none. */
    public BDocInfo setLocalFileDir(String localFileDir) {
        return this;
    }

    public BDocInfo setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }

    public BDocInfo setDocTitle(String docTitle) {
        this.docTitle = docTitle;
        return this;
    }

    public BDocInfo setStartPage(int startPage) {
        this.startPage = startPage;
        return this;
    }
}
