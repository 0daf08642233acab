package com.example.conncet;

public final class R {

    private R() {}
}
