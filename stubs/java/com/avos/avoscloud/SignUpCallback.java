// Stand-in for LeanCloud's SignUpCallback: called once on the main thread with the result or an AVException.
package com.avos.avoscloud;

public abstract class SignUpCallback {
    public abstract void done(AVException e);
}
