/*
 * Names the two payment channels.
 */
package com.pritalio.tc.identification;

/**
 * 付款渠道：Efun_Google 走 Google 網頁儲值，Efun_Efun 走其他錢包。
 */
public enum ChannelType {
    Efun_Google,
    Efun_Efun
}
