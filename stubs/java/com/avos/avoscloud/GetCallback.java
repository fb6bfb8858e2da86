// Stand-in for LeanCloud's GetCallback: called once on the main thread with the result or an AVException.
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> {
    public abstract void done(T object, AVException e);
}
