// Stand-in for the EZOpenSDK (Hikvision Ys7 cloud camera SDK, com.videogo): the error a player
// reports with a failed play or talk message.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }
}
