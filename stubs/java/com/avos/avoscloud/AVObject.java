// Stand-in for LeanCloud's AVObject: a row of named fields, saved into an in-process table per class.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVObject implements Parcelable {
    // The in-process cloud's rows, by class name, in save order; cleared by AVOSCloud.initialize.
    static final Map<String, List<AVObject>> TABLES = new HashMap<>();
    final String className;
    final HashMap<String, Object> data = new HashMap<>();

    public AVObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public String getString(String key) {
        Object v = data.get(key);
        return v == null ? null : v.toString();
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(data.get(key));
    }

    public void saveInBackground() {
        List<AVObject> rows = TABLES.get(className);
        if (rows == null) TABLES.put(className, rows = new ArrayList<>());
        if (rows.contains(this)) return;
        data.put("createdAt", new Date());
        rows.add(this);
    }

    // Delivers a callback later on the main thread, as the SDK does.
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeMap(data);
    }

    public static final Creator<AVObject> CREATOR = new Creator<AVObject>() {
        @Override
        public AVObject createFromParcel(Parcel in) {
            AVObject o = new AVObject(in.readString());
            in.readMap(o.data, AVObject.class.getClassLoader());
            return o;
        }
        @Override
        public AVObject[] newArray(int size) {
            return new AVObject[size];
        }
    };
}
