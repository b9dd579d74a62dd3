package com.lorbemex.location;

interface ILocationServiceCallback {
    void requestLocation();
}
