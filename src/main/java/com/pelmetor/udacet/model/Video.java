/*
 * Wraps video JSON, exposes its fields through getters, and caches the author, upload time and
 * related videos after they are first built. Favouriting reads and writes the has_collected key.
 * Sharing builds a ShareContent whose link comes from a configured URL template.
 */
package com.pelmetor.udacet.model;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.share2.ShareContent;
import com.pelmetor.udacet.component.share2.ShareContentBase;
import com.pelmetor.udacet.component.share2.ShareContentProvider;
import com.pelmetor.udacet.util.UrlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Video extends JsonModel implements ShareContentProvider,Favoritable {

    private Author author;
    private Date uploadTime;
    private List relatedVideos;

    public Video(JSONObject props) {
        setProps(props);
    }

    public Video() {

    }

    public String getCoverUrl() {
        return UrlUtils.toResourceUrl(getString("cover_url"));
    }

    public String getVideoUrl() {
        return UrlUtils.toResourceUrl(getString("video_url"));
    }

    public int getSeconds() {
        return getInt("seconds");
    }

    public String getTitle() {
        return getString("title");
    }

    /**
     * Parses upload_time once with the pattern yyyy-MM-dd'T'HH:mm:ss in the default time zone. If
     * parsing fails, the current time is cached, so later calls return that same fallback.
     */
    public Date getUploadTime() {
        if (uploadTime == null) {
            try {
                String value = getString("upload_time");
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                uploadTime = fmt.parse(value);
            } catch (ParseException e) {
                uploadTime = new Date();
            }
        }
        return uploadTime;
    }

    public int getPlayCount() {
        return getInt("play_count");
    }

    public Author getAuthor() {
        if (author == null) {
            author = new Author(getJsonObject("user"));
        }
        return author;
    }

    @Override
    public boolean isCollected() {
        return getBoolean("has_collected");
    }

    /**
     * parseList returns null when related_videos is missing or empty; in that case nothing is
     * cached and the array is parsed again on the next call.
     */
    public List getRelatedVideos() {
        if (relatedVideos == null) {
            relatedVideos = getList("related_videos", Video.class);
        }
        return relatedVideos;
    }

    @Override
    public int getType() {
        return 2004;
    }

    @Override
    public int getId() {
        return getInt("id");
    }

    @Override
    public void setCollected(boolean collect) {
        // The flag is boxed and written to the key that isCollected reads.
        putValue("has_collected", collect);
    }

    @Override
    public ShareContentBase toContent() {
        ShareContent content = new ShareContent();
        content.setTitle(getTitle());
        content.setSummary("");
        // Replaces every {id} in the configured share URL with this video's id.
        content.setTargetUrl(BaseApplication.getInstance().getConfig("url.share.video").replace("{id}", "" + getId()));
        content.setImageUrl(getCoverUrl());
        return content;
    }
}
