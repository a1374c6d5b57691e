// Stand-in for the Tencent Cloud COS Android SDK (com.tencent.cos.xml): a successful answer (the
// app reads nothing from it).
package com.tencent.cos.xml.model;

public class CosXmlResult {
}
