package com.example.aesecb;

public final class R {

    private R() {}
}
