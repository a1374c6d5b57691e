// Stand-in for the Dahua NetSDK for Android (com.company.NetSDK): login parameters the app declares
// a field of and never fills.
package com.company.NetSDK;

public class NET_LOGIN_PARAM {
}
