package com.tonyodev.fetch2.database;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Extras;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2.database.DownloadInfo (the library is not served
 * here): the record Fetch keeps of each download. The stand-in keeps these records in memory.
 */
public class DownloadInfo implements Download {
    public int id;
    public String namespace = "";
    public String url = "";
    public String file = "";
    public int group;
    public Map<String, String> headers = new LinkedHashMap<>();
    public volatile long downloaded;
    public volatile long total = -1L;
    public volatile Status status = Status.NONE;
    public volatile Error error = Error.NONE;
    public Extras extras = Extras.emptyExtras;
    public String tag;
    public long created = System.currentTimeMillis();

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getFile() {
        return file;
    }

    @Override
    public int getGroup() {
        return group;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public long getDownloaded() {
        return downloaded;
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Error getError() {
        return error;
    }

    @Override
    public int getProgress() {
        if (status == Status.COMPLETED) {
            return 100;
        }
        if (total <= 0) {
            return -1;
        }
        return (int) Math.min(100, downloaded * 100 / total);
    }

    @Override
    public Extras getExtras() {
        return extras;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public long getCreated() {
        return created;
    }

    @Override
    public Request getRequest() {
        Request request = new Request(url, file);
        request.setGroupId(group);
        request.setExtras(extras);
        request.setTag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        return request;
    }

    @Override
    public DownloadInfo copy() {
        DownloadInfo copy = new DownloadInfo();
        copy.id = id;
        copy.namespace = namespace;
        copy.url = url;
        copy.file = file;
        copy.group = group;
        copy.headers = new LinkedHashMap<>(headers);
        copy.downloaded = downloaded;
        copy.total = total;
        copy.status = status;
        copy.error = error;
        copy.extras = extras;
        copy.tag = tag;
        copy.created = created;
        return copy;
    }

    @Override
    public String toString() {
        return "DownloadInfo(id=" + id + ", url='" + url + "', file='" + file + "', group=" + group
                + ", status=" + status + ", downloaded=" + downloaded + ", total=" + total + ")";
    }
}
