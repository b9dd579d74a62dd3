package com.lorbemex.location;

import com.lorbemex.location.ILocationServiceCallback;

interface ILocationService {
    void registerCallback(ILocationServiceCallback callback);

    void unregisterCallback(ILocationServiceCallback callback);

    void startRequest();

    void stopRequest();
}
