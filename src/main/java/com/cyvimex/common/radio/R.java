package com.cyvimex.common.radio;

public final class R {
    private R() {}
}
