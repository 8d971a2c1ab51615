package com.b.a.a;

/** Stand-in for an obfuscated outside status callback (named com.b.a.a.a in its library). */
public interface a_2 {
    void a(String msg);
}
