package com.lorbemex.location.http.net.net;

/**
 * Reply of every request: code 0 is success, 900 a token that is no longer valid, -1 a failed call.
 */
public class ApiResponse {

    int code;
    String message;

    public boolean success() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
