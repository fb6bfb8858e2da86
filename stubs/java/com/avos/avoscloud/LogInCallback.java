// Stand-in for LeanCloud's LogInCallback: called once on the main thread with the result or an AVException.
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> {
    public abstract void done(T user, AVException e);
}
