package com.calnovik.newpipeextractor_dart;

public final class R {
    private R() {}
}
