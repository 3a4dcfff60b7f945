package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Extras;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2.Request (the library is not served here): a file to
 * fetch from url into the local path file, with the group, extras and headers it carries. Its id
 * is made from url and file as Fetch2 makes it.
 */
public class Request {
    private final String url;
    private final String file;
    private final int id;
    private int groupId;
    private Extras extras = Extras.emptyExtras;
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * The network type is only stored: FetchImpl in these stubs never copies it into the download,
     * whereas Fetch2 holds a download until that network is available.
     */
    private NetworkType networkType = NetworkType.ALL;
    private String tag;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        this.id = url.hashCode() * 31 + file.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public int getId() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public Extras getExtras() {
        return extras;
    }

    public void setExtras(Extras extras) {
        this.extras = extras.copy();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "Request(url='" + url + "', file='" + file + "', id=" + id + ", groupId=" + groupId + ")";
    }
}
