package com.lorbemex.location.http.net.net;

/**
 * Base of every request body.
 */
public class BaseDto {

    protected String application;
}
