// Stand-in for LeanCloud's FindCallback: called once on the main thread with the result or an AVException.
package com.avos.avoscloud;

public abstract class FindCallback<T extends AVObject> {
    public abstract void done(java.util.List<T> list, AVException e);
}
