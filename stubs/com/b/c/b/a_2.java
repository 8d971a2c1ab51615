package com.b.c.b;

/** Stand-in for the obfuscated QR code reader: ZXing's QRCodeReader under the name the app uses. */
public class a_2 extends com.google.zxing.qrcode.QRCodeReader implements com.b.c.j {
}
