/*
 * Holds the parsed answer of the news, videos and playlists calls, which ServiceManager reads with
 * Gson straight into this class and hands to the caller's handler.
 */
package com.dalnenia.copaamerica.model.requests;

import com.dalnenia.copaamerica.model.requests.news.News;
import com.dalnenia.copaamerica.model.requests.videos.IdVideoTypeVideoType;
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Envelope of the news, videos and playlists answers: "status" ("Success") and whichever of
 * "news", "videos" or "videoTypes" the call returns.
 */
public class InfoRequest {

    @Expose
    private String status;
    @Expose
    private List<News> news;
    /**
     * Only the list that matches the call is filled. The other two stay null, so callers read the
     * getter of the list they asked for.
     */
    @Expose
    private List<Video> videos;
    @Expose
    private List<IdVideoTypeVideoType> videoTypes;

    public String getStatus() {
        return status;
    }

    public List<News> getNews() {
        return news;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<IdVideoTypeVideoType> getVideoTypes() {
        return videoTypes;
    }
}
