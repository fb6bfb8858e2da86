// Stand-in for LeanCloud's CountCallback: called once on the main thread with the result or an AVException.
package com.avos.avoscloud;

public abstract class CountCallback {
    public abstract void done(int count, AVException e);
}
