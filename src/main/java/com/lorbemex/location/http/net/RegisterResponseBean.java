package com.lorbemex.location.http.net;

public class RegisterResponseBean extends ResponseBaseBean<Object> {
}
