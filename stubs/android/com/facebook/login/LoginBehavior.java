// Stand-in of the Facebook SDK.
package com.facebook.login;

public enum LoginBehavior {
    SUPPRESS_SSO
}
