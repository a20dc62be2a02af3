/*
 * Labels for two window kinds, RCLogin and UpgradeAccount.
 */
package com.bralaro.sdks.game.config;

public enum WindowType {
    RCLogin, UpgradeAccount
}
