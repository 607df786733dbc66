/*
 * Holds one headline item: its author, creation time, numeric id, title, urls string and view
 * count. The fields are private, so every read and write goes through the setters and getters,
 * which only store and return values. author is absent from the sample, so it stays null unless
 * the data or a setter supplies it.
 */
package net.priderex.mifang.bean;

public class Headline {

    /**
     * create_time : 1472197062000
     * news_id : 1
     * title : title1
     * urls : img1
     * views : 5000
     */

    private String author;
    private long create_time;
    private int news_id;
    private String title;
    private String urls;
    private int views;

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getAuthor() {
        return author;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getNews_id() {
        return news_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrls() {
        return urls;
    }

    public int getViews() {
        return views;
    }
}
