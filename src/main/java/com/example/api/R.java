package com.example.api;

public final class R {

    private R() {}
}
