// Stand-in for LeanCloud's AVQuery: filters and orders the in-process rows, answering on the main thread.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AVQuery<T extends AVObject> {
    private final String className;
    private final Map<String, Object> equal = new HashMap<>();
    private String descKey;

    public AVQuery(String className) {
        this.className = className;
    }

    /**
     * Returns nothing in this stub, unlike LeanCloud's AVQuery, whose whereEqualTo returns the
     * query for chaining.
     */
    public void whereEqualTo(String key, Object value) {
        equal.put(key, value);
    }

    public void orderByDescending(String key) {
        descKey = key;
    }

    @SuppressWarnings("unchecked")
    private List<T> rows() {
        // No row limit is applied here, unlike LeanCloud, which returns at most 100 rows unless a
        // limit is set.
        List<T> out = new ArrayList<>();
        List<AVObject> all = AVObject.TABLES.get(className);
        if (all != null) {
            for (AVObject o : all) {
                boolean ok = true;
                for (Map.Entry<String, Object> e : equal.entrySet())
                    ok &= Objects.equals(e.getValue(), o.data.get(e.getKey()));
                if (ok) out.add((T) o);
            }
        }
        if (descKey != null) {
            // newest first, so rows with equal keys (same millisecond) stay newest first
            Collections.reverse(out);
            Collections.sort(out, new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    return ((Comparable<Object>) b.data.get(descKey)).compareTo(a.data.get(descKey));
                }
            });
        }
        return out;
    }

    public void countInBackground(final CountCallback callback) {
        final int n = rows().size();
        AVObject.post(new Runnable() {
            @Override
            public void run() {
                callback.done(n, null);
            }
        });
    }

    public void findInBackground(final FindCallback<T> callback) {
        final List<T> r = rows();
        AVObject.post(new Runnable() {
            @Override
            public void run() {
                callback.done(r, null);
            }
        });
    }

    public void getFirstInBackground(final GetCallback<T> callback) {
        final List<T> r = rows();
        AVObject.post(new Runnable() {
            @Override
            public void run() {
                if (r.isEmpty()) callback.done(null, new AVException(101, "没有找到数据"));
                else callback.done(r.get(0), null);
            }
        });
    }
}
