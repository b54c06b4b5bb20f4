/*
 * Keeps one process-wide instance holding image-viewer state: a list of image entries, a current
 * index into it, and a string-keyed map of entries. Each getter returns the stored object itself,
 * so callers share and change it. The list is null until it is set.
 */
package com.hyphenate.easeui.biz;

import com.hyphenate.easeui.app.BigImageEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigImageManager {
    private int position;
    private List<BigImageEntity> bigImageEntitys;
    private Map<String, BigImageEntity> map =new HashMap<>();

    private static final BigImageManager ourInstance = new BigImageManager();

    public static BigImageManager getInstance() {
        return ourInstance;
    }

    private BigImageManager() {
    }
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<BigImageEntity> getBigImageEntitys() {
        return bigImageEntitys;
    }

    public void setBigImageEntitys(List<BigImageEntity> bigImageEntitys) {
        this.bigImageEntitys = bigImageEntitys;
    }

    public Map<String, BigImageEntity> getMap() {
        return map;
    }
}
