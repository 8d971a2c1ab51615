package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's message content base. */
public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
}
