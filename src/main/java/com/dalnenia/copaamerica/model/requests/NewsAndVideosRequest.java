package com.dalnenia.copaamerica.model.requests;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Envelope of the tablet home answer: "status" ("Success") and "data", news and videos mixed.
 */
public class NewsAndVideosRequest {

    @Expose
    private String status;
    @Expose
    private List<NewsVideoRequest> data;

    public String getStatus() {
        return status;
    }

    public List<NewsVideoRequest> getData() {
        return data;
    }
}
