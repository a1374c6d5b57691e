// Stand-in for the Dahua NetSDK for Android (com.company.NetSDK): the device description a login
// returns. The app reads none of its fields.
package com.company.NetSDK;

/**
 * Empty here, unlike the SDK class, which describes the device.
 */
public class NET_DEVICEINFO_Ex {
}
