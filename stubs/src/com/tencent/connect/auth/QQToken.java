// Stand-in for the QQ open SDK (com.tencent.connect.auth.QQToken): the app id of a Tencent instance (no login ever gives it an open id).
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
