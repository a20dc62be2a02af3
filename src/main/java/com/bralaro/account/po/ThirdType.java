/*
 * Third-party sign-in providers; thirdLogin sends name() as the type parameter, so these lowercase
 * names are the values sent.
 */
package com.bralaro.account.po;

public enum ThirdType {
	facebook, instagram, twitter, google, wechat
}
