package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's shared message. */
public final class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
