package com.b.c;

/**
 * Stand-in for the obfuscated QR decoder's reader interface, handing decoding on to ZXing: the same
 * members as com.google.zxing.Reader (decode(BinaryBitmap) returning a Result with getText()).
 */
public interface j extends com.google.zxing.Reader {
}
