package app.util2;

import java.util.List;

import androidx.collection.ArrayMap;

// 书籍（pdf）文件列表缓存类
public final class PdfListCache {

    // 使用文件类型作为键的文件列表映射
    public static final ArrayMap<FileType, List<FileItem>> fileListsByType = new ArrayMap<>();

    // 标记文件列表缓存是否加载完成
    public static boolean loaded = false;
}
